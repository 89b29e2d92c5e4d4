/*
 * Same sell and buy currency and amount fields as the customer-number exchange request, but keyed
 * by Id instead of CusNo. Values come only from the five-argument constructor, which copies each
 * argument in order.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class ExchangeRequest implements ApiRequest {

  @SerializedName("Id")
  private String id;

  @SerializedName("SellCurrency")
  private String sellCurrency;

  @SerializedName("SellAmount")
  private String sellAmount;

  @SerializedName("BuyCurrency")
  private String buyCurrency;

  @SerializedName("BuyAmount")
  private String buyAmount;

  public ExchangeRequest() {
    this(null, null, null, null, null);
  }

  public ExchangeRequest(String id, String sellCurrency, String sellAmount,
      String buyCurrency, String buyAmount) {
    this.id = id;
    this.sellCurrency = sellCurrency;
    this.sellAmount = sellAmount;
    this.buyCurrency = buyCurrency;
    this.buyAmount = buyAmount;
  }
}
