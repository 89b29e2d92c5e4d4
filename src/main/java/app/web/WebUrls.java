/*
 * Defines a fixed set of WebRequest descriptors and turns a request into a query string or a full
 * URL. The static block assigns every request field once at class load, and INSTANCE exposes the
 * instance methods, which keep no state of their own. buildQuery collects pairs in an
 * insertion-ordered map: an access token chosen by the session's login type, user identifiers the
 * request lists, the fields of its body object, and a Language code. It then joins the pairs with
 * '&', URL-encoding them only for POST. buildUrl puts that string after the link and a '?', while
 * newsListRequest and portalRequest build a fresh request from the current app locale.
 */
package app.web;

import app.text.TextUtils;
import app.analytics.EventTracker;
import app.locale.LanguageManager;
import app.preference.LoginType;
import app.preference.SessionStore;
import app.webview.StringMapTypeToken;

import com.prirarix.servicebao.web.BaseWebParam;
import com.prirarix.servicebao.web.WebRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

/*
 * URLs used in the app.
 */
@SuppressWarnings("ClassHasNoToStringMethod")
public final class WebUrls {

    /**
     * These are blank finals, so the compiler requires each to be assigned exactly once in the
     * static block below; a new request field must get its assignment there, or the class will not
     * compile.
     */
    public static final WebRequest resetPasswordPage;
    public static final WebRequest accountOpeningPage;
    public static final WebRequest customerLogin;
    public static final WebRequest riskAssessment;
    public static final WebRequest customerInfo;
    public static final WebRequest riskConsent;
    public static final WebRequest customerMessage;
    public static final WebRequest cyberSecurityPage;
    public static final WebRequest importantNotes;
    public static final WebRequest articleIndex;
    public static final WebRequest articleDetail;
    public static final WebRequest privacyPolicy;
    public static final WebRequest disclaimer;
    public static final WebRequest faqPage;
    public static final WebRequest introductionPage;
    public static final WebRequest termsAndConditions;
    public static final WebRequest professionalInvestorForm;
    public static final WebRequest termsPage;
    public static final WebRequest researchLoginPage;
    public static final WebRequest robotH5Page;
    public static final WebRequest marketNewsEnPage;
    public static final WebRequest marketNewsTwPage;
    public static final WebRequest marketNewsCnPage;
    public static final WebRequest youyuPortal;
    public static final WebRequest downloadPage;
    /**
     * Unlike the request fields, these two are plain strings and not final, so any code can
     * replace them at run time.
     */
    public static String tokenExpiredUrl = "https://serviceapp.brokerage.example/Shared/TokenExpired";
    public static String onlineLoginUrl = "https://serviceapp.brokerage.example/Shared/OnlineCustomerLogin";

    /**
     * Builds the query string of a request.
     */
    public final String buildQuery(
            final WebRequest request) {
        // Get the request method

        final HttpMethod method = request.getMethod();

        // The query parameters, in insertion order.
        final LinkedHashMap queries =
                new LinkedHashMap<>();
        // The request might carry an access token.
        if( request.isAccessToken() ){
            // Get the login type

            final LoginType loginType =
                    SessionStore.getInstance().getLoginType();

            // Pick the token of the login type.
            final String token;
            // Because token is a final local, every path must assign it, which is why the default
            // branch exists. Switching on a null enum throws NullPointerException, so a session
            // without a login type fails here instead of falling to default.
            switch (loginType) {

                    // The customer token
                case CUSTOMER:
                    token = SessionStore.getInstance().getCustomerToken().getAccessToken();
                    break;

                    // The member token
                case MEMBER_EMAIL:
                case MEMBER_PHONE:
                case MEMBER_WECHAT:
                    token = SessionStore.getInstance().getMemberToken().getAccessToken();
                    break;

                // GUEST and any other login type get an empty token, but the key is still added,
                // so the query still gets the pair with nothing after '=', as in AccessToken=.
                default:
                    token = "";
            }

            // Apply this to the query
            queries.put("AccessToken", token);
        }

        // Add the user identifiers the request asks for.
        for (EventTracker.UserType type : new LinkedHashSet<EventTracker.UserType>(request.getFlurryLog())) {
            // Copying into a LinkedHashSet drops repeated types and keeps first-seen order, so
            // each identifier is added at most once. A pair is added only when the listed type
            // matches the session's login type. With CUSTOMER and MEMBER listed and a MEMBER_PHONE
            // login, only MemberID is added; with a GUEST login nothing is added, because GUEST is
            // not listed. The three member branches differ only in the login type they test.
            if (type == EventTracker.UserType.CUSTOMER && SessionStore.getInstance().getLoginType() == LoginType.CUSTOMER) {
                // If this is the client login type, append the account no.
                queries.put("AccountNo", SessionStore.getInstance().getLoginInfo().getAccountNo());
            } else if (type == EventTracker.UserType.MEMBER && SessionStore.getInstance().getLoginType() == LoginType.MEMBER_EMAIL) {
                // If this is the e-mail member type, append the member id.
                queries.put("MemberID", SessionStore.getInstance().getMemberProfile().getMemberId());
            } else if (type == EventTracker.UserType.MEMBER && SessionStore.getInstance().getLoginType() == LoginType.MEMBER_PHONE) {
                // If this is the phone member type, append the member id.
                queries.put("MemberID", SessionStore.getInstance().getMemberProfile().getMemberId());
            } else if (type == EventTracker.UserType.MEMBER && SessionStore.getInstance().getLoginType() == LoginType.MEMBER_WECHAT) {
                // If this is the WeChat member type, append the member id.
                queries.put("MemberID", SessionStore.getInstance().getMemberProfile().getMemberId());
            } else if (type == EventTracker.UserType.GUEST && SessionStore.getInstance().getLoginType() == LoginType.GUEST) {
                // If this is the guest login type, append the guest id.
                queries.put("GuestID", EventTracker.guestId.toString());
            }
        }

        final BaseWebParam requestBean = request.getRequest();

        // If there's a request body
        if (requestBean != null) {
            // Parse this.
            final Gson gson = new Gson();
            // Serializing to JSON and reading the result back as a string map flattens the body
            // object's fields into top-level pairs. Gson leaves null fields out by default, so
            // unset fields add no pair. A field named like an earlier key, such as AccessToken,
            // replaces that value but keeps its earlier position, since a LinkedHashMap keeps
            // insertion order when a key is put again. Every value is later cast to String.
            final String param = gson.toJson( requestBean );
            // Append the extra parameters.
            queries.putAll( (Map) gson.fromJson(param, new StringMapTypeToken().getType() ) );
        }

        // If default parameters are required
        if ( request.getDefaultParameter() ) {
            // Get the locale
            final LanguageManager.AppLocale appLocale = LanguageManager.getInstance().getAppLocale();
            // Resolve the language code
            String langCode;
            // Maps the three known locales to two-letter codes, so a TRADITIONAL_CHINESE app adds
            // Language=TC. Any other locale falls to EN, while a null locale throws
            // NullPointerException at the switch.
            switch (appLocale) {
                case ENGLISH:
                    langCode = "EN";
                    break;
                case TRADITIONAL_CHINESE:
                    langCode = "TC";
                    break;
                case SIMPLIFIED_CHINESE:
                    langCode = "SC";
                    break;
                default:
                    langCode = "EN";
            }
            // Apply this to the query
            queries.put("Language", langCode);
        }

        // Build URL / Post body
        final StringBuilder builder = new StringBuilder();

        // Loop for entries
        for (final Object e : queries.entrySet() ) {
            // Get the entry
            final Map.Entry entry = (Map.Entry) e;

            // Depending on method, the builder varies.
            switch (method) {
                // GET writes key and value without any encoding, so a value a b appears as a b,
                // whereas POST writes a+b. The String casts throw ClassCastException if a key or
                // value is not a String.
                case GET:
                    // GET appends the pair as it is.
                    builder.append((String) entry.getKey() + '=' + (String) entry.getValue() + '&');
                    break;
                // POST form-encodes both key and value as UTF-8 with URLEncoder, so a space
                // becomes '+' and '&' becomes %26, and each pair stays intact.
                case POST:
                    try {
                        builder.append(
                                URLEncoder.encode((String) entry.getKey(), "UTF-8") + "=" +
                                        URLEncoder.encode((String) entry.getValue(), "UTF-8") + "&"
                        );
                    } catch (UnsupportedEncodingException ex) {
                        // Every Java platform must support UTF-8, so this branch should not run.
                        // sneakyThrow rethrows the checked exception unwrapped, so buildQuery does
                        // not have to declare it.
                        throw sneakyThrow(ex);
                    }
                    break;
            }

        }

        // Each pair ends with '&', so the last character is dropped, turning Language=EN& into
        // Language=EN. Every appended pair has at least '=' and '&', so any non-empty builder
        // passes the length check, and an empty map returns an empty string.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Builds a new request on each call for the news list of the current locale; only the three
     * listed locales have a page. Any other locale leaves the switch without returning and reaches
     * the exception below, and a null locale throws NullPointerException at the switch.
     */
    public final WebRequest newsListRequest() {
        // Get the locale
        final LanguageManager.AppLocale appLocale = LanguageManager.getInstance().getAppLocale();

        switch (appLocale) {
            case ENGLISH:
                return new WebRequest(
                        "http://www.brokerage.example/MainSite/shtml/markets/en/16638/16690/16700/list.shtml?channelId=16638",
                        HttpMethod.GET, false, null, false, false, null, 108);
            case TRADITIONAL_CHINESE:
                return new WebRequest(
                        "http://www.brokerage.example/MainSite/shtml/markets/tw/16521/16571/16579/list.shtml?channelId=16517",
                        HttpMethod.GET, false, null, false, false, null, 108);
            case SIMPLIFIED_CHINESE:
                return new WebRequest(
                        "http://www.brokerage.example/MainSite/shtml/markets/cn/16402/16425/16487/list.shtml?channelId=16402",
                        HttpMethod.GET, false, null, false, false, null, 108);
        }

        // Should never reach here.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Builds a new request on each call and places the current locale's code after lang=, so the
     * result reflects the language at call time, unlike the fixed youyuPortal request.
     */
    public final WebRequest portalRequest() {
        final String locale = LanguageManager.getInstance().getAppLocale().localeConvert.getYouyuLocale();
        return new WebRequest( TextUtils.concatThree( "https://learning.provider.example/portal/?lang=", locale, "#/" ),
                HttpMethod.GET, false, null, false, false, null, 108 );
    }

    /**
     * An empty query returns the link alone, or an empty string when the link is null. Otherwise
     * buildQuery runs a second time to produce the text after '?', and both calls read the same
     * session and locale state. With a query of Language=EN, the result is the link followed by
     * ?Language=EN.
     */
    public final String buildUrl(final WebRequest request) {
        final String parameter = buildQuery(request);
        return parameter.length() == 0 ?
                request.getLink() != null ? request.getLink() : "" :
                        request.getLink() + '?' + buildQuery(request);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Generics are erased, so the cast to T checks nothing and the original exception is
        // thrown as is. The RuntimeException return type is never produced; it lets callers write
        // throw sneakyThrow(ex), so the compiler treats the call as ending the path.
        throw (T) thrown;
    }

    // HTTP methods.
    public enum HttpMethod {
        /**
         * buildQuery's switch on the method has no default, so a third constant would match
         * neither case and append nothing, leaving that request's query empty.
         */
        GET, POST;
    }

    /**
     * Created during class initialization, before the static block runs. The instance methods read
     * only statics and singletons, not instance fields.
     */
    public static final WebUrls INSTANCE = new WebUrls();

    static {

        // -----------------------------------------------------------------------------------------
        // Customer
        // -----------------------------------------------------------------------------------------
        customerMessage = new WebRequest("https://serviceapp.brokerage.example/CustomerMessage/Index", HttpMethod.POST, true, null, false, false,
                Arrays.asList(EventTracker.UserType.CUSTOMER, EventTracker.UserType.MEMBER), 56);
        // customerLogin and riskConsent pass null in the slot where the other requests pass an
        // HttpMethod.
        customerLogin = new WebRequest("https://serviceapp.brokerage.example/Customer/Login", null, false, null, false, false, null, 126);
        customerInfo = new WebRequest("https://serviceapp.brokerage.example/CustomerInfo/CustomerIndex", WebUrls.HttpMethod.POST, true,
                null, false, false, Arrays.asList(EventTracker.UserType.CUSTOMER), 56);
        riskAssessment = new WebRequest("https://serviceapp.brokerage.example/RiskAssessment/AppEntryPoint", WebUrls.HttpMethod.POST, true, null, false,
                false, Arrays.asList(EventTracker.UserType.CUSTOMER), 56);

        professionalInvestorForm =
                new WebRequest("https://serviceapp.brokerage.example/CustomerInfo/AppEntryEditProfessionalInvestorInformation", HttpMethod.POST, true,
                        null, false, false, Arrays.asList(EventTracker.UserType.CUSTOMER), 56);
        riskConsent = new WebRequest("https://serviceapp.brokerage.example/RiskAssessment/Consent", null, false, null, false, false,
                null, 126);

        // -----------------------------------------------------------------------------------------
        // Shared pages
        // -----------------------------------------------------------------------------------------
        cyberSecurityPage = new WebRequest("https://serviceapp.brokerage.example/Shared/CustomerCyberSecurity", HttpMethod.GET, false, null, false, false,
                null, 124);
        faqPage = new WebRequest("https://serviceapp.brokerage.example/Shared/FAQPage", HttpMethod.GET, false, null, false, false, null, 124);
        introductionPage = new WebRequest("https://serviceapp.brokerage.example/Shared/IntroductionPage", HttpMethod.GET, false, null, false, false,
                null, 124);
        importantNotes = new WebRequest("https://serviceapp.brokerage.example/Shared/ImportantNotes", HttpMethod.GET, false, null, false, false, null,
                124);
        articleIndex = new WebRequest("https://serviceapp.brokerage.example/Article/Index", HttpMethod.GET, false, null, false, false, null, 124);
        articleDetail = new WebRequest("https://serviceapp.brokerage.example/Article/Detail", HttpMethod.GET, false, null, false, false, null, 124);
        privacyPolicy = new WebRequest("https://serviceapp.brokerage.example/Shared/PrivacyPolicy", HttpMethod.GET, false, null, false, false, null,
                124);
        disclaimer = new WebRequest("https://serviceapp.brokerage.example/Shared/Disclaimer", HttpMethod.GET, false, null, false, false, null, 124);
        termsAndConditions =
                new WebRequest("https://serviceapp.brokerage.example/Shared/TermsAndConditions", HttpMethod.GET, false, null, false, false, null, 124);

        new WebRequest("https://serviceapp.brokerage.example/Statement/CustomsDeclaration", HttpMethod.GET, false,
                null, false, false, null, 124);

        // Forget password page
        resetPasswordPage = new WebRequest("https://sectrade.brokerage.example/html/zh-hk/restPwD.html", HttpMethod.GET, false,
                null, false, false, null, 124);

        // Open an account.
        accountOpeningPage = new WebRequest("https://account-opening.brokerage.example/COSC_BIOS_WEB/", HttpMethod.GET, false,
                null, false, false, null, 108);

        // -----------------------------------------------------------------------------------------
        // Research
        // -----------------------------------------------------------------------------------------
        researchLoginPage = new WebRequest("https://research.brokerage.example/portal/login", HttpMethod.GET, false, null, false, false, null, 108);

        // termsPage points to the same link as termsAndConditions, but it is a separate WebRequest
        // object, so the two compare as different references.
        termsPage = new WebRequest("https://serviceapp.brokerage.example/Shared/TermsAndConditions", HttpMethod.GET, false, null, false, false, null, 124);
        robotH5Page = new WebRequest("http://www.brokerage.example/MainSite/upload/infos/201902/22/2610723/robot_h5/index.html", HttpMethod.GET,
                false, null, false, false, null, 108);

        // -----------------------------------------------------------------------------------------
        // Global Markets
        // Each language has its own page.
        // -----------------------------------------------------------------------------------------
        marketNewsEnPage =
                new WebRequest("http://www.brokerage.example/MainSite/shtml/markets/en/16639/16661/2601846/2621661.shtml?channelId=16639", HttpMethod.GET,
                        false, null, false, false, null, 108);
        // Each language has one fixed page here, and callers choose among them; newsListRequest,
        // by contrast, picks its page from the locale itself.
        marketNewsTwPage =
                new WebRequest("http://www.brokerage.example/MainSite/shtml/markets/tw/16522/16542/2601847/2621662.shtml?channelId=16522", HttpMethod.GET,
                        false, null, false, false, null, 108);
        marketNewsCnPage =
                new WebRequest("http://www.brokerage.example/MainSite/shtml/markets/cn/16403/16418/2601848/2621663.shtml?channelId=16403", HttpMethod.GET,
                        false, null, false, false, null, 108);

        // -----------------------------------------------------------------------------------------
        // Learn
        // -----------------------------------------------------------------------------------------
        youyuPortal = new WebRequest("https://learning.provider.example/portal/", HttpMethod.GET, false, null, false, false, null, 108);

        new WebRequest("http://spsystem.info/logo/app.php?id=BCM_F", HttpMethod.GET, false, null, false, false, null, 108);
        new WebRequest("http://spsystem.info/logo/app.php?id=BCM_O", HttpMethod.GET, false, null, false, false, null, 108);

        // -----------------------------------------------------------------------------------------
        // Misc
        // -----------------------------------------------------------------------------------------
        downloadPage = new WebRequest("http://www.epolestar.info/download.html", HttpMethod.GET, false, null, false, false, null, 108);
    }
}
