/*
 * Request body for a currency exchange keyed by customer number, with sell and buy currencies and
 * amounts all carried as strings. With no setters, the five-argument constructor supplies every
 * value; the no-arg form leaves all five null.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class CurrencyExchangeRequest implements ApiRequest {

  @SerializedName("CusNo")
  private String cusNo;

  @SerializedName("SellCurrency")
  private String sellCurrency;

  @SerializedName("SellAmount")
  private String sellAmount;

  @SerializedName("BuyCurrency")
  private String buyCurrency;

  @SerializedName("BuyAmount")
  private String buyAmount;

  public CurrencyExchangeRequest() {
    this(null, null, null, null, null);
  }

  public CurrencyExchangeRequest(String cusNo, String sellCurrency, String sellAmount,
      String buyCurrency, String buyAmount) {
    this.cusNo = cusNo;
    this.sellCurrency = sellCurrency;
    this.sellAmount = sellAmount;
    this.buyCurrency = buyCurrency;
    this.buyAmount = buyAmount;
  }
}
