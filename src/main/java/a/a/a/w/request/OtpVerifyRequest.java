/*
 * Request body for checking an OTP, holding phone number, email and the code under OTP. Fields
 * start null and are filled through setters; Gson omits any still null, so only the set ones reach
 * the params map.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class OtpVerifyRequest implements ApiRequest {

  @SerializedName("PhoneNumber")
  private String phoneNumber;

  @SerializedName("Email")
  private String email;

  @SerializedName("OTP")
  private String otp;

  public final void setEmail(String email) {
    this.email = email;
  }

  public final void setOtp(String otp) {
    this.otp = otp;
  }

  public final void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  // the arguments are ignored; every field starts out null
  public OtpVerifyRequest(String phoneNumber, String email, String otp, int defaults) {
    this.phoneNumber = null;
    this.email = null;
    this.otp = null;
  }

  public OtpVerifyRequest() {
    this(null, null, null, 7);
  }


}
