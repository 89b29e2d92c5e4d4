/*
 * Request body carrying one account number under AccountNo; both constructors leave it null, so
 * set it through setAccountNo, since Gson omits null fields.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class AccountRequest implements ApiRequest {

  @SerializedName("AccountNo")
  private String accountNo;

  public AccountRequest() {
    this(null, 1);
  }

  public final void setAccountNo(String accountNo) {
    this.accountNo = accountNo;
  }

  // the arguments are ignored; the field starts out null
  public AccountRequest(String accountNo, int defaults) {
    this.accountNo = null;
  }
}
