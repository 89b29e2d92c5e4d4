/*
 * Drives the partner page fragment through its token handshake against a StubServer. Each test
 * builds a home screen, as a customer or a guest, and puts YouYuAuthFragment on top. It then calls
 * the page's "Authenticate" JavaScript interface directly, as the page script would. Results are
 * read from the server's recorded GetYOUYUToken requests and from the WebView's last loaded URL.
 * Both are polled with AppHarness.runUntil, because replies come back on network threads and only
 * take effect once the main looper is idled. setUp gives each test a newly started server, and
 * tearDown ends every tracked activity so no late reply reaches the next test.
 */
package app.webview.auth;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import app.login.ui.CustomerLoginFragment;
import app.login.ui.LoginFragment;
import app.member.register.OtpVerificationFragment;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;
import app.ui.bottombar.TransitionState;
import app.web.WebUrls;
import app.webview.AnalyticsBridge;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportHelper;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The partner ("YouYu") page: the page asks the app for a token through window.Authenticate, the
 * app gets one from GetYOUYUToken (a customer only) and hands it back as the token type says.
 */
@RunWith(RobolectricTestRunner.class)
public class YouYuAuthTest {
    /**
     * Replaced before every test by setUp, so request counts and lastRequest only see what the
     * current test caused.
     */
    private StubServer server;
    /**
     * Assigned at the start of each test; top(), waitTop and openPartnerPage all read it, so they
     * must not run before it is set.
     */
    private FragmentActivity home;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private Object top() {
        return SupportHelper.getTopFragment(home.getSupportFragmentManager());
    }

    private <T extends Fragment> T waitTop(Class<T> type) {
        // The view check is needed as well as the type check, because callers go on to use
        // getView() straight away. On timeout, the message names whatever fragment is on top
        // instead.
        assertTrue("expected " + type.getSimpleName() + " on top, was " + top(),
                AppHarness.runUntil(() -> type.isInstance(top()) && ((Fragment) top()).getView() != null, 15000));
        return type.cast(top());
    }

    /**
     * The More menu's smart-investment entry opens the partner page (DashboardTest); here it is
     * placed above the tabs the same way (a TransitionState on the activity bus).
     */
    private YouYuAuthFragment openPartnerPage() {
        // Posts on the bus scoped to the home activity, so it only works once home is up and
        // listening.
        EventBusActivityScope.getDefault(home).post(new TransitionState(new YouYuAuthFragment()));
        return waitTop(YouYuAuthFragment.class);
    }

    private static ShadowWebView browser(YouYuAuthFragment page) {
        // The shadow exposes the last loaded URL and the registered JavaScript interfaces without
        // a real browser engine.
        return Shadow.extract((WebView) page.getView().findViewById(R.id.wvBase));
    }

    /** What the page sends to window.Authenticate.getToken. */
    private static void askForToken(YouYuAuthFragment page, String type, String state) {
        ((TokenBridge) browser(page).getJavascriptInterface("Authenticate")).getToken("{\"data\":{\"tokenType\":\""
                + type + "\",\"state\":" + new com.google.gson.Gson().toJson(state) + ",\"clientId\":\"client-7\",\"scope\":\"read\"}}");
    }

    private Map<String, String> tokenRequest(int count) {
        // Waits for exactly count requests, so an extra request makes the wait run out rather than
        // pass. The parameters returned are those of the latest request.
        assertTrue(AppHarness.runUntil(() -> server.requestCount("GetYOUYUToken") == count, 15000));
        return server.lastRequest("GetYOUYUToken");
    }

    private static void logIn(LoginFragment login) {
        // The customer form is a child fragment of LoginFragment, so it is found through the child
        // fragment manager.
        View form = AppHarness.find(login.getChildFragmentManager(), CustomerLoginFragment.class).getView();
        AppHarness.type(form, R.id.member_account_view, "80012345");
        AppHarness.type(form, R.id.member_password_view, "Passw0rd1");
        form.findViewById(R.id.login_view).performClick();
    }

    @Test
    public void passiveTokenIsHandedToThePage() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        YouYuAuthFragment page = openPartnerPage();
        ShadowWebView browser = browser(page);
        assertEquals(WebUrls.INSTANCE.portalRequest().getLink(), browser.getLastLoadedUrl());
        assertEquals("https://learning.provider.example/portal/?lang=en#/", browser.getLastLoadedUrl());
        assertTrue(browser.getJavascriptInterface("WebAPI") instanceof AnalyticsBridge);

        // askForToken runs the state through Gson, so the text {"step":1} travels as a JSON string
        // inside the request, not as a nested object.
        askForToken(page, "P", "{\"step\":1}");
        Map<String, String> sent = tokenRequest(1);
        // Fields map as tokenType to TokenType, state to State, clientId to State2 and scope to
        // AuthnToken.
        assertEquals("P", sent.get("TokenType"));
        assertEquals("{\"step\":1}", sent.get("State"));
        assertEquals("client-7", sent.get("State2"));
        assertEquals("read", sent.get("AuthnToken"));
        // The answer reaches the page as a loaded javascript: URL, so the wait is on the URL
        // scheme.
        assertTrue(AppHarness.runUntil(() -> browser.getLastLoadedUrl().startsWith("javascript:"), 5000));
        // For type P the callback's first argument is 1 and the token is 32 hex digits. The state
        // is pasted in unquoted, so {"step":1} appears as an object literal.
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl()
                .matches("javascript:window\\.GLOBAL_API\\.bocomiBridge\\(1, \\{'token':\"[0-9a-f]{32}\" , 'state':\\{\"step\":1}}\\)"));
    }

    @Test
    public void activeTokenOpensThePartnerSignIn() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        YouYuAuthFragment page = openPartnerPage();
        askForToken(page, "A", "s1");
        assertEquals("A", tokenRequest(1).get("TokenType"));
        // Type A does not call back into the page; the WebView instead loads the partner sign-in
        // address.
        assertTrue(AppHarness.runUntil(() -> browser(page).getLastLoadedUrl().startsWith("https://partner-auth.example/"), 5000));
        String signIn = browser(page).getLastLoadedUrl();
        assertTrue(signIn, signIn.startsWith("https://partner-auth.example/app/?lang=en#/?"));
        assertTrue(signIn, signIn.matches(".*[?&]token=[0-9a-f]{32}(&.*|$)"));
        // page.state is a 64-hex-digit value the fragment keeps, and it is passed on as state2.
        assertTrue(signIn, signIn.contains("state2=" + page.state));
        assertTrue(page.state.matches("[0-9a-f]{64}"));
    }

    @Test
    public void transactionTokenWaitsForTheSmsCode() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        YouYuAuthFragment page = openPartnerPage();
        askForToken(page, "T", "s2");
        assertEquals("T", tokenRequest(1).get("TokenType"));

        // The customer's phone gets a code; the token reaches the page only once it is entered.
        OtpVerificationFragment otp = waitTop(OtpVerificationFragment.class);
        // The contact lookup uses the customer number from the login. SendOTP is then sent with
        // OTPType Y to the number found, and otpFor returns the code the server issued.
        assertEquals("C100001", server.lastRequest("GetCustomerContact").get("CusNo"));
        assertTrue(AppHarness.runUntil(() -> server.otpFor("85291234567") != null, 15000));
        assertEquals("Y", server.lastRequest("SendOTP").get("OTPType"));
        assertEquals("85291234567", server.lastRequest("SendOTP").get("PhoneNumber"));
        ((AppCompatEditText) otp.getView().findViewById(R.id.etOTPCode)).setText(server.otpFor("85291234567"));

        // Only setText is done on the code field; no button is pressed before the partner page is
        // expected back on top.
        waitTop(YouYuAuthFragment.class);
        assertTrue(AppHarness.runUntil(() -> browser(page).getLastLoadedUrl().startsWith("javascript:"), 15000));
        // Type T calls back with 2, and here the state is quoted ("s2"), unlike the P answer.
        assertTrue(browser(page).getLastLoadedUrl(), browser(page).getLastLoadedUrl()
                .matches("javascript:window\\.GLOBAL_API\\.bocomiBridge\\(2, \\{'token':\"[0-9a-f]{32}\",'state': \"s2\"}\\)"));
    }

    @Test
    public void guestLogsInAsCustomerBeforeTheTokenIsAskedFor() throws Exception {
        home = HomeSteps.homeAsGuest();
        YouYuAuthFragment page = openPartnerPage();
        askForToken(page, "P", "s3");

        LoginFragment login = waitTop(LoginFragment.class);
        // A guest session sends no token request at all; the login screen comes first.
        assertEquals(0, server.requestCount("GetYOUYUToken"));
        logIn(login);

        assertEquals("P", tokenRequest(1).get("TokenType"));
        // After logIn the customer token is stored, and only then does the first GetYOUYUToken
        // request count.
        assertNotNull(SessionStore.getInstance().getCustomerToken());
        waitTop(YouYuAuthFragment.class);
        assertTrue(AppHarness.runUntil(() -> browser(page).getLastLoadedUrl().startsWith("javascript:"), 5000));
    }

    @Test
    public void refusedTokenIsShownAndThePageKeepsWaiting() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        YouYuAuthFragment page = openPartnerPage();
        askForToken(page, "X", "s4"); // a token type the server does not know
        tokenRequest(1);
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 5000));
        Dialog dialog = AppHarness.shownDialog();
        // The dialog shows the text for R0001. The URL check shows no javascript: answer was
        // loaded, so the page is left as first opened.
        assertEquals(text("error_R0001"), ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        assertEquals(WebUrls.INSTANCE.portalRequest().getLink(), browser(page).getLastLoadedUrl());
    }

    @Test
    public void expiredSessionOnThePartnerPageLogsInAgainAndRetries() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        YouYuAuthFragment page = openPartnerPage();
        // With tokens expired, the first request is still sent and counted (1 below), but it leads
        // to the login screen. Logging in sends it again, making 2.
        server.expireTokens();
        askForToken(page, "P", "s5");

        LoginFragment login = waitTop(LoginFragment.class);
        assertEquals(1, server.requestCount("GetYOUYUToken"));
        logIn(login);

        assertEquals("P", tokenRequest(2).get("TokenType"));
        waitTop(YouYuAuthFragment.class);
        assertTrue(AppHarness.runUntil(() -> browser(page).getLastLoadedUrl().startsWith("javascript:"), 5000));
    }
}
