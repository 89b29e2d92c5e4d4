/*
 * Request body carrying only a customer number under CusNo; the no-arg form leaves it null.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class CustomerRequest implements ApiRequest {

  @SerializedName("CusNo")
  private final String cusNo;

  public CustomerRequest() {
    this(null);
  }

  public CustomerRequest(String cusNo) {
    this.cusNo = cusNo;
  }
}
