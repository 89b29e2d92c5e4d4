package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

/**
 * All three values come from setters; any left null is dropped from the params.
 */
public final class OtpRequest implements ApiRequest {

  @SerializedName("PhoneNumber")
  private String phoneNumber;

  @SerializedName("Email")
  private String email;

  @SerializedName("OTPType")
  private String otpType;

  public final void setEmail(String Email) {
    this.email = Email;
  }

  public final void setOtpType(String OTPType) {
    this.otpType = OTPType;
  }

  public final void setPhoneNumber(String PhoneNumber) {
    this.phoneNumber = PhoneNumber;
  }

  // the arguments are ignored; every field starts out null
  public OtpRequest(String PhoneNumber, String Email, String OTPType, int defaults) {
    this.phoneNumber = null;
    this.email = null;
    this.otpType = null;
  }

  public OtpRequest() {
    this(null, null, null, 7);
  }
}
