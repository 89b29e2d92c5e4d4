/*
 * Login request body with account number, password and a biometric-login flag; only the flag can
 * change after construction.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class LoginRequest implements ApiRequest {

  @SerializedName("AccountNo")
  private final String accountNo;

  @SerializedName("Pwd")
  private final String pwd;

  @SerializedName(value = "isBioMetricLogin")
  private boolean bioMetricLogin;

  public final String getAccountNo() {
    return this.accountNo;
  }

  public final String getPwd() {
    return this.pwd;
  }

  public final boolean isBioMetricLogin() {
    return this.bioMetricLogin;
  }

  public final void setBioMetricLogin(boolean bioMetricLogin) {
    this.bioMetricLogin = bioMetricLogin;
  }

  // each set bit of defaults replaces the matching argument with its default
  public LoginRequest(String accountNo, String pwd, boolean bioMetricLogin, int defaults) {
    // Bit 1 defaults the account number, bit 2 the password and bit 4 the flag; a clear bit keeps
    // the argument even when it is null.
    if ((defaults & 1) != 0) {
      accountNo = "";
    }
    if ((defaults & 2) != 0) {
      pwd = "";
    }
    if ((defaults & 4) != 0) {
      bioMetricLogin = false;
    }
    this.accountNo = accountNo;
    this.pwd = pwd;
    this.bioMetricLogin = bioMetricLogin;
  }

  public LoginRequest() {
    // 7 sets all three bits, giving "", "" and false, so Gson writes all three keys instead of
    // omitting null strings.
    this(null, null, false, 7);
  }

}
