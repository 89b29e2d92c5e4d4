package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

/**
 * The password is sent only after setPwd; until then the key is omitted.
 */
public final class PasswordRequest implements ApiRequest {

  @SerializedName("Pwd")
  private String pwd;

  public final void setPwd(String pPwd) {
    this.pwd = pPwd;
  }

  // the arguments are ignored; the field starts out null
  public PasswordRequest(String Pwd, int defaults) {
    this.pwd = null;
  }

  public PasswordRequest() {
    this(null, 1);
  }
}
