/*
 * Mutable form bean that the registration pages fill field by field and pass to one another in a
 * Parcel; Gson maps each property to the JSON name in its annotation. The Parcel constructor and
 * writeToParcel must read and write the seven properties in the same order, since a Parcel carries
 * no field names.
 */
package com.prirarix.servicebao.network.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The member registration form, carried between the registration pages and sent as the fields of
 * RegisterMember. Null values are left out of the request.
 */
class RegisterMemberRequest() : Parcelable {

    /** "E" e-mail, "P" phone. */
    @SerializedName("RegistrationType")
    var registrationType: String? = null

    @SerializedName("UserName")
    var userName: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("Pwd")
    var pwd: String? = null

    @SerializedName("IsReceivePromotion")
    var isReceivePromotion: Boolean? = null

    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null

    /** unionid of the WeChat user a WeChat registration links. */
    @SerializedName("WechatId")
    var wechatId: String? = null

    constructor(parcel: Parcel) : this() {
        registrationType = parcel.readString()
        userName = parcel.readString()
        email = parcel.readString()
        pwd = parcel.readString()
        // writeValue tags the value with its type, so a null Boolean comes back as null rather
        // than false, which a plain boolean write could not keep apart.
        isReceivePromotion = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        phoneNumber = parcel.readString()
        wechatId = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(registrationType)
        dest.writeString(userName)
        dest.writeString(email)
        dest.writeString(pwd)
        dest.writeValue(isReceivePromotion)
        dest.writeString(phoneNumber)
        dest.writeString(wechatId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterMemberRequest> = object : Parcelable.Creator<RegisterMemberRequest> {
            override fun createFromParcel(source: Parcel): RegisterMemberRequest = RegisterMemberRequest(source)
            override fun newArray(size: Int): Array<RegisterMemberRequest?> = arrayOfNulls(size)
        }
    }
}
