package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

/**
 * The OTP, phone number and email are filled through setters and are sent only when non-null.
 */
public final class OtpVerifyRequest implements ApiRequest {

  @SerializedName("PhoneNumber")
  private String phoneNumber;

  @SerializedName("Email")
  private String email;

  @SerializedName("OTP")
  private String otp;

  public final void setEmail(String Email) {
    this.email = Email;
  }

  public final void setOtp(String OTP) {
    this.otp = OTP;
  }

  public final void setPhoneNumber(String PhoneNumber) {
    this.phoneNumber = PhoneNumber;
  }

  // the arguments are ignored; every field starts out null
  public OtpVerifyRequest(String PhoneNumber, String Email, String OTP, int defaults) {
    this.phoneNumber = null;
    this.email = null;
    this.otp = null;
  }

  public OtpVerifyRequest() {
    this(null, null, null, 7);
  }


}
