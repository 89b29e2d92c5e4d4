/*
 * Hosts a partner auth page in a WebView and obtains tokens for it through three flows, chosen by
 * the token type carried with each request. Event-bus events (refresh and relogin) turn page data
 * into a TokenRequest. requestYouYuToken posts it with an AuthTokenRequest as the tag, and
 * onSuccess routes each reply by that tag. PassiveAuth returns the token to the page by script,
 * ActiveAuth reloads the page with the token and this fragment's random state, and TransactionAuth
 * looks up the customer's phone number and opens an OTP screen. The OTP screen's result comes back
 * through onFragmentResult, which passes the confirmed token to the page. Views are read through a
 * lazily built id-to-view cache that onDestroyView empties.
 */
package app.webview.auth;

import app.network.ApiClient;
import app.network.HandledFlag;
import app.network.ResponseListener;
import a.a.a.w.request.CustomerRequest;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.StringMapType;
import a.a.a.w.request.RequestHolder;
import a.a.a.w.request.TokenRequest;
import app.network.servicebao.PostLoginApi;
import app.network.servicebao.PreLoginApi;
import app.adapter.WebViewFragment;
import app.form.mode.LoadingType;
import app.locale.LanguageManager;
import app.member.register.OtpVerificationFragment;
import app.preference.LoginType;
import app.preference.SessionStore;
import app.text.TextUtils;
import app.ui.dialog.common.GeneralDialog;
import app.web.WebUrls;
import app.util.ViewUtils;
import app.log.AppLogger;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.model.OTPCategory;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCustomerContactResponse;
import com.prirarix.servicebao.network.response.YouYuTokenResponse;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.network.service.PreLoginService;
import com.prirarix.servicebao.web.WebRequest;
import com.prirarix.servicebao.web.YouYuAuthParam;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public final class YouYuAuthFragment extends WebViewFragment implements ResponseListener {

    /**
     * Generated once per instance in the constructor as 64 lowercase hex characters. The same
     * value goes with every ActiveAuth reload for the life of this fragment, whereas PassiveAuth
     * and TransactionAuth return the page's own state instead.
     */
    public final String state;
    /**
     * Raw map from boxed view id to View. It is created on first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for an id, or falls back to getView().findViewById and stores the
     * result. Before the view exists it returns null without caching. An id that is not found is
     * stored as null, and because a null entry looks like a miss, the search repeats on the next
     * call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View rv = (View) viewCache.get(i);
        if (rv == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            rv = view.findViewById(i);
            viewCache.put(i, rv);
        }
        return rv;
    }

    /**
     * Called from onDestroyView so that views from a destroyed hierarchy are not handed out after
     * the view is recreated.
     */
    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public YouYuAuthFragment() {
        super();
        // random 64-character hex state sent along with the active auth request
        SecureRandom random = new SecureRandom();
        // Each of the 64 iterations draws one of 16 hex digits from SecureRandom, so the state
        // carries 64 × 4 = 256 random bits.
        StringBuilder sb = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        }
        String randomState = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(randomState, "sb.toString()");
        state = randomState;
    }

    @Override
    public void reloadUrl() {
        // Loads the portal request link into wvBase. With no view present it returns without
        // loading anything.
        SessionStore instance = SessionStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "Sessions.getInstance()");
        WebView webView;
        if (instance.getLoginType().ordinal() != 4) {
            webView = (WebView) findCachedView(R.id.wvBase);
            if (webView == null) { return; }
        } else {
            webView = (WebView) findCachedView(R.id.wvBase);
            if (webView == null) { return; }
        }
        webView.loadUrl(WebUrls.INSTANCE.portalRequest().getLink());
    }

    @Override
    public void setupViews() {
        super.setupViews();
        WebView webView = (WebView) findCachedView(R.id.wvBase);
        if (webView == null) { return; }
        // Exposes a TokenBridge built on the host activity to page scripts under the name
        // "Authenticate". If wvBase is absent, nothing is registered.
        webView.addJavascriptInterface(new TokenBridge(_mActivity), "Authenticate");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Copies token type, state, client id and scope from the page data into a TokenRequest. The
     * token type is passed a second time on its own, because onSuccess reads it from the tag to
     * pick the flow.
     */
    public final void refreshToken(AuthResultWrapper authResultWrapper) {
        final YouYuJsResponse.Data data = authResultWrapper.getData();
        logPassiveAuth(TextUtils.newBuilder("refresh token event callback ")
                .append(data.getTokenType()).append(' ')
                .append(data.getState()).append(' ')
                .append(data.getClientId()).append(' ')
                .append(data.getScope()).toString());
        requestYouYuToken(new TokenRequest(data.getTokenType(), data.getState(), data.getClientId(), data.getScope()),
                data.getTokenType(), authResultWrapper);
    }

    /**
     * Runs on the main thread. A customer login goes straight to refreshToken. Any other login
     * type first goes through requestCustomerCheck, and the token is refreshed only if the
     * callback receives true. If no activity is attached, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYouYuRefreshTokenEvent(final AuthResultWrapper authResultWrapper) {
        // A null event makes checkNotNullParameter throw a NullPointerException, so the throw
        // below is never reached. The same pattern guards the other parameters in this class.
        if (authResultWrapper == null) {
            Intrinsics.checkNotNullParameter(authResultWrapper, "event");
            throw null;
        }

        // refreshes the token once the user has logged in as a customer
        class LoginResultCallback implements Function1<Boolean, Unit> {
            @Override
            public Unit invoke(Boolean loggedIn) {
                if (loggedIn) {
                    refreshToken(authResultWrapper);
                }
                return Unit.INSTANCE;
            }
        }

        final SessionStore instance = SessionStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "Sessions.getInstance()");
        if (instance.getLoginType() != LoginType.CUSTOMER) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ViewUtils.INSTANCE.requestCustomerCheck(activity, 40005, new LoginResultCallback());
            }
        } else {
            refreshToken(authResultWrapper);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYouYuLoginEvent(AuthTokenRequest authTokenRequest) {
        if (authTokenRequest == null) {
            Intrinsics.checkNotNullParameter(authTokenRequest, "event");
            throw null;
        }
        logPassiveAuth(TextUtils.newBuilder("callback from token expired relogin event")
                .append(new Gson().toJson(authTokenRequest.result)).toString());

        final AuthResultWrapper authResultWrapper = authTokenRequest.result;
        if (authResultWrapper != null) {
            requestYouYuToken(new TokenRequest(
                    authResultWrapper.getData().getTokenType(),
                    authResultWrapper.getData().getState(),
                    authResultWrapper.getData().getClientId(),
                    authResultWrapper.getData().getScope()),
                    authResultWrapper.getData().getTokenType(), authResultWrapper);
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            logTransAuth("token success otp success");
            String otpAuthToken = bundle != null ? bundle.getString
                    ("BUNDLE_KEY_OTP_AUTH_TOKEN") : null;
            if (bundle != null && otpAuthToken != null) {
                String pageState = bundle.getString("BUNDLE_KEY_OTP_YOYU_STATE");
                if (pageState != null) {
                    Intrinsics.checkExpressionValueIsNotNull(otpAuthToken, "authToken");
                    Intrinsics.checkExpressionValueIsNotNull(pageState, "state");
                    logTransAuth("token success call api");
                    // Builds the script argument. The token is always a quoted string, while the
                    // state goes through toScriptValue. For example, token abc with state {"s":1}
                    // gives {'token':"abc",'state': {"s":1}}.
                    final String params = "{'token':" + toScriptString(otpAuthToken) + ",'state': "
                            + toScriptValue(pageState) + "}";
                    WebView webView = (WebView) findCachedView(R.id.wvBase);
                    if (webView == null) {
                        return;
                    }
                    // hands the OTP-confirmed token back to the page (transaction auth)
                    webView.loadUrl("javascript:window.GLOBAL_API.bocomiBridge(2, " + params + ")");
                }
            }
        }
    }

    /**
     * Gson quotes the value and escapes its quotes and control characters. "%" is then turned into
     * "%25" so that a percent sign is not read as a URL escape in the javascript: URL. For
     * example, 50% becomes "50%25" in quotes.
     */
    private static String toScriptString(String value) {
        return new Gson().toJson(value).replace("%", "%25");
    }

    /**
     * Text that parses as JSON goes in as that JSON value, re-serialized by Gson. Anything else,
     * empty text included, is embedded as a quoted string. Either way "%" is escaped, as in
     * toScriptString. For example, "{\"x\":1}" stays an object, while "abc" becomes "\"abc\"".
     */
    private static String toScriptValue(String value) {
        String literal;
        try {
            // JsonParser is lenient, so some unquoted words may parse as JSON primitives rather
            // than throw. The catch only covers input it rejects.
            // Empty text would parse as JSON null, so it is kept as a string
            literal = value.trim().isEmpty() ? new Gson().toJson(value) : new Gson().toJson(new JsonParser().parse(value));
        } catch (JsonParseException e) {
            literal = new Gson().toJson(value);
        }
        return literal.replace("%", "%25");
    }

    /**
     * Logs with the "trans auth " prefix. The TransactionAuth steps and the OTP result use this.
     */
    public final void logTransAuth(String text) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(text, "text");
            throw null;
        }
        AppLogger.log(TextUtils.concatStrings("trans auth ", text));
    }

    /**
     * Logs with the "passive auth " prefix. The refresh, relogin and PassiveAuth steps use this.
     */
    public final void logPassiveAuth(String text) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(text, "text");
            throw null;
        }
        AppLogger.log(TextUtils.concatStrings("passive auth ", text));
    }

    /**
     * Builds headers with the auth header added and params from tokenRequest, then calls
     * getYouYuToken. The reply comes back to this fragment's onSuccess, onError or onFailure with
     * authTokenRequest as the tag. The mask loading type is used while the call runs.
     */
    public final void requestYouYuToken(TokenRequest tokenRequest, String tokenType,
                                        AuthResultWrapper resultWrapper) {
        if (tokenType == null) {
            Intrinsics.checkNotNullParameter(tokenType, "tokenType");
            throw null;
        }

        PostLoginApi api = new PostLoginApi();
        // The tag routes the reply in onSuccess. The empty fourth argument is the authed token,
        // which is filled in only after a successful TransactionAuth token.
        AuthTokenRequest authTokenRequest = new AuthTokenRequest("TAG_GET_YOUYU_TOKEN", tokenType,
                resultWrapper, "");
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        requestBuilder.addParams(tokenRequest);
        RequestHolder requestHolder = requestBuilder.build();
        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;
        PostLoginService service = api.serviceHolder.service;
        Intrinsics.checkExpressionValueIsNotNull(headerMap, "headerMap");
        Intrinsics.checkExpressionValueIsNotNull(requestMap, "requestMap");
        Call<YouYuTokenResponse> youYuToken = service.getYouYuToken(headerMap, requestMap);
        ApiClient.sendRequestWithDefaults(api.serviceHolder, youYuToken, this, authTokenRequest, LoadingType.MASK_LOADING, null, 16);

    }

    @Override
    public void onSuccess(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        // The cast runs before the null checks, so a tag of any other type throws
        // ClassCastException here.
        AuthTokenRequest authTokenRequest = (AuthTokenRequest) tag;
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
        if (authTokenRequest == null) {
            Intrinsics.checkNotNullParameter(authTokenRequest, "tag");
            throw null;
        }
        if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        }

        // Only two tags are handled. A token reply must also be a YouYuTokenResponse, and a
        // contact reply a GetCustomerContactResponse. Any other combination falls through with no
        // action.
        if (Intrinsics.areEqual(authTokenRequest.tag, "TAG_GET_YOUYU_TOKEN")) {
            if (item instanceof YouYuTokenResponse) {

                // tokenType selects the flow. PassiveAuth returns the token to the page directly.
                // ActiveAuth reloads the partner page with the token and this fragment's
                // state. TransactionAuth first fetches the phone number and then goes through
                // OTP. Other values are ignored.
                switch (AuthType.Companion.getAuthTypeByValue(authTokenRequest.tokenType)) {
                    case PassiveAuth: {
                        StringBuilder builder = TextUtils.newBuilder("token success");
                        builder.append(((YouYuTokenResponse) item).getResponseData().getToken());
                        logPassiveAuth(builder.toString());
                        String token = ((YouYuTokenResponse) item).getResponseData().getToken();
                        AuthResultWrapper resultWrapper = authTokenRequest.result;
                        YouYuJsResponse.Data data;
                        // Uses the page's own state from the request result. It falls back to ""
                        // when the result, its data or the state is missing, and toScriptValue
                        // then turns that into a quoted empty string.
                        String resultState = (resultWrapper == null || (data = resultWrapper.getData()) == null)
                                ? null : data.getState();
                        if (resultState == null) {
                            resultState = "";
                        }
                        logPassiveAuth("token success call api " + token + " " + resultState);
                        // Produces, for token t and state s, {'token':"t" , 'state':"s"}, with s
                        // left unquoted when it parses as JSON.
                        StringBuilder argsBuilder = TextUtils.newBuilder("{'token':");
                        argsBuilder.append(toScriptString(token));
                        argsBuilder.append(" , 'state':");
                        argsBuilder.append(toScriptValue(resultState));
                        argsBuilder.append('}');
                        final String args = argsBuilder.toString();
                        WebView webView = (WebView) findCachedView(R.id.wvBase);
                        if (webView == null) {
                            return;
                        }
                        // hands the token back to the page (passive auth)
                        webView.loadUrl("javascript:window.GLOBAL_API.bocomiBridge(1, " + args + ")");
                        return;
                    }
                    case ActiveAuth: {
                        StringBuilder logBuilder = TextUtils.newBuilder("token success");
                        YouYuTokenResponse youYuTokenResponse = (YouYuTokenResponse) item;
                        String text = logBuilder.append(youYuTokenResponse.getResponseData().getToken()).toString();
                        if (text == null) {
                            Intrinsics.checkNotNullParameter(text, "text");
                            throw null;
                        }
                        AppLogger.log(TextUtils.concatStrings("active auth ", text));

                        WebView webView = (WebView) findCachedView(R.id.wvBase);
                        if (webView == null) { return; }
                        WebUrls webUrls = WebUrls.INSTANCE;
                        // ActiveAuth sends this fragment's generated state, not the page state
                        // used by the other two flows.
                        final String state2 = this.state;
                        final String authToken = youYuTokenResponse.getResponseData().getToken();
                        if (state2 == null) {
                            Intrinsics.checkNotNullParameter(state2, "state2");
                            throw null;
                        }
                        if (authToken == null) {
                            Intrinsics.checkNotNullParameter(authToken, "token");
                            throw null;
                        }
                        LanguageManager languageManager = LanguageManager.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(languageManager, "Language.getInstance()");
                        // The page address carries the app locale converted for the partner,
                        // followed by "#/". buildUrl then combines it with the YouYuAuthParam
                        // holding the token and state.
                        WebRequest webRequest = new WebRequest(
                                TextUtils.newBuilder("https://partner-auth.example/app/?lang=")
                                        .append(languageManager.getAppLocale().localeConvert.getYouyuLocale())
                                        .append("#/").toString(),
                                WebUrls.HttpMethod.GET,
                                false, null, false, false, null, 108);
                        webRequest.setRequest(new YouYuAuthParam(authToken, state2));
                        webView.loadUrl(webUrls.buildUrl(webRequest));
                        return;
                    }
                    case TransactionAuth: {
                        StringBuilder builder = TextUtils.newBuilder("token success");
                        logTransAuth(builder.append(
                                ((YouYuTokenResponse) item).getResponseData().getToken()).toString());
                        String token = ((YouYuTokenResponse) item).getResponseData().getToken();
                        if (token == null) {
                            Intrinsics.checkNotNullParameter(token, "<set-?>");
                            throw null;
                        }
                        // Kept on the current tag for the record. The contact request below
                        // receives the same token as its fourth argument, and the contact reply
                        // reads it back as authedToken.
                        authTokenRequest.authedToken = token;
                        final String tokenType = authTokenRequest.tokenType;
                        final AuthResultWrapper resultWrapper = authTokenRequest.result;
                        logTransAuth("token success get phone number api");
                        final PreLoginApi api = new PreLoginApi();
                        SessionStore instance = SessionStore.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(instance, "Sessions.getInstance()");
                        CustomerRequest customerRequest = new CustomerRequest(instance.getCustomerAccount().getCustomerId());
                        // The new tag sends the contact reply to the second branch of onSuccess,
                        // carrying along the token type, the page result and the token.
                        AuthTokenRequest contactRequest = new AuthTokenRequest("TAG_GET_CUSTOMER_CONTACT", tokenType,
                                resultWrapper, token);
                        HashMap<String, String> requestMap = new HashMap<>();
                        Gson gson = new Gson();
                        String json = gson.toJson(customerRequest);
                        Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(request)");
                        // The request object is serialized to JSON and read back as a string map,
                        // so its fields become request params. "Language" is then added using the
                        // API locale.
                        requestMap.putAll((Map) gson.fromJson(json, new StringMapType().getType()));
                        LanguageManager languageManager = LanguageManager.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(languageManager, "Language.getInstance()");
                        LanguageManager.AppLocale appLocale = languageManager.getAppLocale();
                        Intrinsics.checkExpressionValueIsNotNull(appLocale, "Language.getInstance().appLocale");
                        requestMap.put("Language", appLocale.localeConvert.getApiLocale());
                        PreLoginService service = api.serviceHolder.service;
                        Intrinsics.checkExpressionValueIsNotNull(requestMap, "requestHolder.requestMap");
                        Call<GetCustomerContactResponse> customerContact = service.getCustomerContact(requestMap);
                        // This lookup uses background loading, whereas the token call used the
                        // mask.
                        ApiClient.sendRequestWithDefaults(api.serviceHolder, customerContact, this, contactRequest,
                                LoadingType.BACKGROUND_LOADING, null, 16);
                        return;
                    }
                    default:
                }

            }
        } else if (Intrinsics.areEqual(authTokenRequest.tag, "TAG_GET_CUSTOMER_CONTACT")
                && item instanceof GetCustomerContactResponse) {
            logTransAuth("token success get phone number success");
            Bundle bundle = new Bundle();
            GetCustomerContactResponse contactResponse = (GetCustomerContactResponse) item;
            // The area code and number are joined without a separator. For example, "852" and
            // "12345678" become "85212345678".
            String phoneNumber = contactResponse.getResponseData().getAreaCode()
                    + contactResponse.getResponseData().getPhoneNumber();
            bundle.putParcelable("BUNDLE_KEY_OTP_CATEGORY", new OTPCategory.YouYuTranAuthentication(phoneNumber));
            // The token fetched earlier rides in the bundle so that the OTP screen's result can
            // return it to onFragmentResult.
            bundle.putString("BUNDLE_KEY_OTP_AUTH_TOKEN", authTokenRequest.authedToken);

            AuthResultWrapper resultWrapper = authTokenRequest.result;

            YouYuJsResponse.Data data;
            String pageState = (resultWrapper == null || (data = resultWrapper.getData()) == null) ?
                    null : data.getState();
            // A missing page state is stored as "", which still passes the non-null check in
            // onFragmentResult.
            bundle.putString("BUNDLE_KEY_OTP_YOYU_STATE", pageState != null ? pageState : "");
            // Request code 102 is the one that onFragmentResult checks before returning the token
            // to the page.
            startForResult(OtpVerificationFragment.Companion.newInstance(bundle), 102);
        }
    }



    @Override
    public void onFailure(Throwable t, Object tag, HandledFlag feedBack) {
        if (t == null) {
            Intrinsics.checkNotNullParameter(t, "t");
            throw null;
        }
        if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        }
        if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        }
    }

    @Override
    public void onError(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
        if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        }
        if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        }

        GeneralDialog.Companion.fromResponse(getContext(), item).show();
    }

}
