/*
 * Holder that pairs a tag and a token type with a token verification result, plus an authed token
 * that can be changed after construction.
 */
package app.webview.auth;

public final class AuthTokenRequest {
    public final String tag;
    public final String tokenType;
    public final AuthResultWrapper result;
    public String authedToken;

    public AuthTokenRequest(String tag, String tokenType, AuthResultWrapper result, String authedToken) {
        this.tag = tag;
        this.tokenType = tokenType;
        this.result = result;
        this.authedToken = authedToken;
    }
}
