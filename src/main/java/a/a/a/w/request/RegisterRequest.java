/*
 * Registration request body with phone number, email, password and WeChat id. Only the
 * four-argument constructor sets the password; the five-argument form ignores its arguments and
 * delegates with four nulls.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class RegisterRequest implements ApiRequest {

  @SerializedName("PhoneNumber")
  private String phoneNumber;

  @SerializedName("Email")
  private String email;

  @SerializedName("Pwd")
  private String pwd;

  @SerializedName("WechatId")
  private String wechatId;

  public final String getEmail() {
    return this.email;
  }

  public final String getPhoneNumber() {
    return this.phoneNumber;
  }

  /**
   * The WeChat id is the only field with a setter, so it alone can be added after construction.
   */
  public final void setWechatId(String wechatId) {
    this.wechatId = wechatId;
  }

  public RegisterRequest(String phoneNumber, String email, String pwd, String wechatId) {
    this.phoneNumber = phoneNumber;
    this.email = email;
    this.pwd = pwd;
    this.wechatId = wechatId;
  }

  // the arguments are ignored; every field starts out null
  public RegisterRequest(String phoneNumber, String email, String pwd, String wechatId, int defaults) {
    this(null, null, null, null);
  }

  public RegisterRequest() {
    this(null, null, null, null, 15);
  }
}
