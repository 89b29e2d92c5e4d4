/*
 * Request body for sending an OTP, holding phone number, email and OTP type. Both constructors
 * leave every field null, so callers fill them through the setters; any field still null is
 * omitted when Gson serializes the body.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class OtpRequest implements ApiRequest {

  @SerializedName("PhoneNumber")
  private String phoneNumber;

  @SerializedName("Email")
  private String email;

  @SerializedName("OTPType")
  private String otpType;

  public final void setEmail(String email) {
    this.email = email;
  }

  public final void setOtpType(String otpType) {
    this.otpType = otpType;
  }

  public final void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  // the arguments are ignored; every field starts out null
  public OtpRequest(String phoneNumber, String email, String otpType, int defaults) {
    this.phoneNumber = null;
    this.email = null;
    this.otpType = null;
  }

  public OtpRequest() {
    this(null, null, null, 7);
  }
}
