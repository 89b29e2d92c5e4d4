/*
 * Request body for a statement of one account between two dates, all carried as strings under
 * AccountNo, DateFrom and DateTo. Fields start null and are filled through the setters; Gson
 * leaves out any still null.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class StatementRequest implements ApiRequest {

  @SerializedName("AccountNo")
  private String accountNo;

  @SerializedName("DateFrom")
  private String dateFrom;

  @SerializedName("DateTo")
  private String dateTo;

  public final void setAccountNo(String accountNo) {
    this.accountNo = accountNo;
  }

  public final void setDateFrom(String dateFrom) {
    this.dateFrom = dateFrom;
  }

  public final void setDateTo(String dateTo) {
    this.dateTo = dateTo;
  }

  // the arguments are ignored; every field starts out null
  public StatementRequest(String accountNo, String dateFrom, String dateTo, int defaults) {
    this.accountNo = null;
    this.dateFrom = null;
    this.dateTo = null;
  }

  public StatementRequest() {
    this(null, null, null, 7);
  }
}
