/*
 * Describes one web request: its link, its HTTP method, whether an access token is needed, an
 * optional parameter object, two parameter flags and a list of user types for event logging. The
 * bitmask constructor fills unset choices with defaults and always leaves the parameter null, so
 * callers attach it afterwards through the chainable setRequest. The whole object crosses a Parcel
 * field by field, and createFromParcel must read in the same order that writeToParcel writes.
 */
package com.prirarix.servicebao.web;

import app.web.WebUrls;
import app.analytics.EventTracker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求类
 */
public final class WebRequest implements Parcelable {
    public static final Creator<WebRequest> CREATOR = new Creator<WebRequest>() {
        @Override
        public WebRequest createFromParcel(@NotNull Parcel source) {
            String link = String.valueOf(source.readString());
            // The method travels as its enum ordinal, so the enum's order must be the same on both
            // sides; an out-of-range value throws ArrayIndexOutOfBoundsException.
            WebUrls.HttpMethod method = WebUrls.HttpMethod.values()[source.readInt()];
            boolean isAccessToken = 1 == source.readInt();
            // writeParcelable records the concrete class, and this class loader is used to find
            // that class and its CREATOR; a null parameter comes back as null.
            BaseWebParam request = source.readParcelable(BaseWebParam.class.getClassLoader());
            boolean defaultParameter = 1 == source.readInt();
            boolean customizeParameter = 1 == source.readInt();

            List<EventTracker.UserType> list = new ArrayList<>();
            // Each element is read back with the UserType class loader.
            source.readList(list, EventTracker.UserType.class.getClassLoader());
            return new WebRequest(link, method, isAccessToken, request, defaultParameter, customizeParameter, list);
        }

        @Override
        public WebRequest[] newArray(int size) {
            return new WebRequest[size];
        }
    };
    @SerializedName("link")
    private String link;
    @SerializedName("method")
    private WebUrls.HttpMethod method;
    @SerializedName("isAccessToken")
    private boolean isAccessToken;
    @SerializedName("request")
    private BaseWebParam request;
    @SerializedName("defaultParameter")
    private boolean defaultParameter;
    @SerializedName("customizeParameter")
    private boolean customizeParameter;
    @SerializedName("flurryLog")
    private final List<EventTracker.UserType> flurryLog;

    @SuppressWarnings("unchecked")
    public WebRequest(String link, WebUrls.HttpMethod method, boolean isAccessToken, BaseWebParam request, boolean defaultParameter, boolean customizeParameter, List<? extends EventTracker.UserType> flurryLog) {
        super();
        this.link = link;
        this.method = method;
        this.isAccessToken = isAccessToken;
        this.request = request;
        this.defaultParameter = defaultParameter;
        this.customizeParameter = customizeParameter;
        // The unchecked cast keeps the caller's own list object, so later changes to that list
        // show up in getFlurryLog.
        this.flurryLog = (List<EventTracker.UserType>) flurryLog;
    }

    /***
     * @param link 网络连接
     * @param method 网络请求方式, 默认GET 请求
     * @param isAccessToken 是否需要AccessToken, 默认为false
     * @param request 未使用, 请求参数始终为null
     * @param defaultParameter 是否添加默认参数, 默认为true
     * @param customizeParameter 是否需要添加自定义参数, 默认为false
     * @param flurryLog 默认为空列表
     * @param defaults 位掩码, 置位的参数取默认值
     */
    public WebRequest(@NotNull String link, WebUrls.HttpMethod method, boolean isAccessToken, BaseWebParam request, boolean defaultParameter, boolean customizeParameter, List<? extends EventTracker.UserType> flurryLog, int defaults) {
        // Bits: 2 forces GET, 4 clears the token flag, 0x10 sets defaultParameter, 0x20 clears
        // customizeParameter and 0x40 swaps in an empty list. Example: defaults 0x76 gives GET, no
        // token, default parameters on, custom parameters off and an empty list.
        this(link, (defaults & 2) != 0 ? WebUrls.HttpMethod.GET : method, (defaults & 4) != 0 ? false : isAccessToken, null,
                (defaults & 0x10) != 0 ? true : defaultParameter, (defaults & 0x20) != 0 ? false : customizeParameter,
                (defaults & 0x40) != 0 ? new ArrayList<EventTracker.UserType>() : flurryLog);
    }

    public boolean getDefaultParameter() {
        return defaultParameter;
    }

    public List<EventTracker.UserType> getFlurryLog() {
        return flurryLog;
    }

    public String getLink() {
        return link;
    }

    public BaseWebParam getRequest() {
        return request;
    }

    @NotNull
    public WebUrls.HttpMethod getMethod() {
        return method;
    }

    @NotNull
    public WebRequest setRequest(BaseWebParam request) {
        this.request = request;
        return this;
    }

    public boolean isAccessToken() {
        return isAccessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.link);
        // method must be non-null here, since ordinal() is called on it.
        dest.writeInt(this.method.ordinal());
        dest.writeInt(this.isAccessToken ? 1 : 0);
        dest.writeParcelable(this.request, 0);
        dest.writeInt(this.defaultParameter ? 1 : 0);
        dest.writeInt(this.customizeParameter ? 1 : 0);
        dest.writeList(this.flurryLog);
    }
}
