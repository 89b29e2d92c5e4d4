/*
 * Token request body with a token type, two state values and an authentication token, all final.
 * Values come only from the four-argument constructor; the no-arg form sets all four to null, so
 * Gson writes none.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class TokenRequest implements ApiRequest {

  @SerializedName("TokenType")
  private final String tokenType;

  @SerializedName("State")
  private final String state;

  @SerializedName("State2")
  private final String state2;

  @SerializedName("AuthnToken")
  private final String authnToken;

  public TokenRequest() {
    this(null, null, null, null);
  }

  public TokenRequest(String tokenType, String state, String state2, String authnToken) {
    this.tokenType = tokenType;
    this.state = state;
    this.state2 = state2;
    this.authnToken = authnToken;
  }
}
