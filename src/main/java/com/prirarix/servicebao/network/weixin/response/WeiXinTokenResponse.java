/*
 * Holds a token reply whose six string fields Gson fills from the JSON keys named in
 * @SerializedName. It can also be passed between Android components as a Parcelable. writeToParcel
 * writes the six fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. Only accessToken, unionId and openId have getters.
 */
package com.prirarix.servicebao.network.weixin.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class WeiXinTokenResponse extends BaseAPIResponse implements Parcelable {

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances. It
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<WeiXinTokenResponse> CREATOR = new Parcelable.Creator<WeiXinTokenResponse>() {
        @Override
        public WeiXinTokenResponse createFromParcel(Parcel source) {
            return new WeiXinTokenResponse(source);
        }

        @Override
        public WeiXinTokenResponse[] newArray(int size) {
            return new WeiXinTokenResponse[size];
        }
    };

    @SerializedName("access_token")
    private final String accessToken;
    @SerializedName("expires_in")
    private final String expiresIn;
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("openid")
    private final String openId;
    @SerializedName("scope")
    private final String scope;
    @SerializedName("unionid")
    private final String unionId;

    /**
     * Gson uses a no-arg constructor when one exists. Keys missing from the JSON therefore leave
     * these fields as empty strings rather than null.
     */
    public WeiXinTokenResponse() {
        // base fields left at their defaults
        super(null, null, 3);
        accessToken = "";
        expiresIn = "";
        refreshToken = "";
        openId = "";
        scope = "";
        unionId = "";
    }

    /**
     * Reads must follow writeToParcel order exactly; a null field stays null after a round trip.
     */
    public WeiXinTokenResponse(Parcel source) {
        // The base part is rebuilt with the same fixed arguments as the no-arg constructor,
        // because writeToParcel writes none of the inherited state.
        super(null, null, 3);
        accessToken = source.readString();
        expiresIn = source.readString();
        refreshToken = source.readString();
        openId = source.readString();
        scope = source.readString();
        unionId = source.readString();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getUnionId() {
        return unionId;
    }

    public final String getOpenId() {
        return openId;
    }

    /**
     * Returning 0 marks that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes only the six token fields. Their order is the contract that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(expiresIn);
        dest.writeString(refreshToken);
        dest.writeString(openId);
        dest.writeString(scope);
        dest.writeString(unionId);
    }

}
