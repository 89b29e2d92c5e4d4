package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

/**
 * The password is sent only after setPwd; until then the key is omitted.
 */
public final class PasswordRequest implements ApiRequest {

  @SerializedName("Pwd")
  private String pwd;

  public final void setPwd(String pwd) {
    this.pwd = pwd;
  }

  // the arguments are ignored; the field starts out null
  public PasswordRequest(String pwd, int defaults) {
    this.pwd = null;
  }

  public PasswordRequest() {
    this(null, 1);
  }
}
