/*
 * Fills one RequestHolder: addParams flattens request bodies into params, addAuthHeader sets
 * Authorization from the session, and build adds Language and returns that same holder.
 */
package a.a.a.w.request;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.locale.LanguageManager;
import app.preference.SessionStore;
import a.a.a.w.base.ApiRequest;

public final class RequestBuilder {

  public final RequestHolder requestHolder = new RequestHolder(new HashMap());

  public final <T extends ApiRequest> RequestBuilder addParams(T request) {
    Gson gson = new Gson();
    HashMap<String, String> params = this.requestHolder.params;
    // Writing to JSON and reading back as a string map flattens fields under their SerializedName
    // keys; null fields drop out, booleans become "true" or "false", and a repeated key overwrites
    // the earlier value.
    String json = gson.toJson(request);
    params.putAll(gson.fromJson(json, (new StringMapType()).getType()));
    return this;
  }

  // the bearer token is picked by the current login type
  public final RequestBuilder addAuthHeader() {
    Map headers = this.requestHolder.headerMap;
    StringBuilder builder = (new StringBuilder()).append("Bearer ");
    String token = "";
    SessionStore session = SessionStore.getInstance();
    int ordinal = session.getLoginType().ordinal();
    // Ordinals 1 to 3 use the member token and 4 the customer token; any other ordinal leaves the
    // token empty, giving just "Bearer ".
    if (ordinal != 1) {
      if (ordinal != 2) {
        if (ordinal != 3) {
          if (ordinal == 4) {
            token = session.getCustomerToken().getAccessToken();
          }
        } else {
          token = session.getMemberToken().getAccessToken();
        }
      } else {
        token = session.getMemberToken().getAccessToken();
      }
    } else {
      token = session.getMemberToken().getAccessToken();
    }

    headers.put("Authorization", builder.append(token).toString());
    return this;
  }

  public final RequestHolder build() {
    LanguageManager language = LanguageManager.getInstance();
    LanguageManager.AppLocale appLocale = language.getAppLocale();
    String languageCode = appLocale.localeConvert.getApiLocale();
    // Overwrites any Language value a request body put into params.
    this.requestHolder.params.put("Language", languageCode);
    return this.requestHolder;
  }
}
