/*
 * Holds a user-info reply whose fields Gson fills from the JSON keys named in @SerializedName. It
 * can also travel as a Parcelable. writeToParcel writes the eight strings with writeString and sex
 * with writeValue. CREATOR reads them back in the same order straight into the all-arguments
 * constructor, which every path uses to build an instance. Only nickname and unionId have getters.
 */
package com.prirarix.servicebao.network.weixin.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class WeiXinUserInfoResponse extends BaseAPIResponse implements Parcelable {

    @SerializedName("openid")
    private final String openId;
    @SerializedName("nickname")
    private final String nickname;
    /**
     * sex is boxed so it can hold null. The parcel code writes it with writeValue rather than
     * writeString, so it comes back as an Integer or null.
     */
    @SerializedName("sex")
    private final Integer sex;
    @SerializedName("language")
    private final String language;
    @SerializedName("city")
    private final String city;
    @SerializedName("province")
    private final String province;
    @SerializedName("country")
    private final String country;
    @SerializedName("headimgurl")
    private final String headImgUrl;
    @SerializedName("unionid")
    private final String unionId;

    /**
     * Both CREATOR and the no-arg constructor go through this constructor. The base part is always
     * given the same fixed arguments, whatever the field values are.
     */
    public WeiXinUserInfoResponse(String openId, String nickname, Integer sex, String language, String city,
            String province, String country, String headImgUrl, String unionId) {
        // base fields left at their defaults
        super(null, null, 3);
        this.openId = openId;
        this.nickname = nickname;
        this.sex = sex;
        this.language = language;
        this.city = city;
        this.province = province;
        this.country = country;
        this.headImgUrl = headImgUrl;
        this.unionId = unionId;
    }

    /**
     * Gson uses this constructor, so a reply without a sex key leaves sex at 0 while absent
     * strings stay null. This differs from WeiXinTokenResponse, which defaults its strings to
     * empty.
     */
    public WeiXinUserInfoResponse() {
        this(
            null,
            null,
            Integer.valueOf(0),
            null,
            null,
            null,
            null,
            null,
            null
        );
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getUnionId() {
        return unionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the argument order in createFromParcel. Swapping two writes,
     * say city and province, would silently swap their values, since both are plain strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(nickname);
        // writeValue stores a type tag before the value, which lets readValue return an Integer
        // for a number and null for a null.
        dest.writeValue(sex);
        dest.writeString(language);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(country);
        dest.writeString(headImgUrl);
        dest.writeString(unionId);
    }

    public static final Parcelable.Creator<WeiXinUserInfoResponse> CREATOR =
        new Parcelable.Creator<WeiXinUserInfoResponse>() {
            // int.class.getClassLoader() is null because int is a primitive type. The loader only
            // matters for custom Parcelable or Serializable values, not for the Integer read here.
            @Override
            public WeiXinUserInfoResponse createFromParcel(Parcel source) {
                // Arguments are read in the same order writeToParcel wrote them; an absent string
                // comes back as null.
                return new WeiXinUserInfoResponse(
                    source.readString(),
                    source.readString(),
                    (Integer) source.readValue(int.class.getClassLoader()),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                );
            }

            @Override
            public WeiXinUserInfoResponse[] newArray(int size) {
                return new WeiXinUserInfoResponse[size];
            }
        };
}
