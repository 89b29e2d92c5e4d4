/*
 * Runs session and network behaviour under Robolectric against a local test server that is started
 * before each test and closed after it. The tests cover an expired token that leads to a dialog
 * and back to login, language-dependent text lookup, replies whose bodies cannot be used, a retry
 * policy passed through the defaults helper, and dialogs built with default arguments. Each test
 * starts the app through HomeSteps. The network tests read their outcome from a recorder listener
 * that appends one word per callback to a shared list, then poll that list until the expected
 * count arrives.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.form.mode.DialogManager;
import app.form.mode.LoadingType;
import app.locale.LanguageManager;
import app.network.servicebao.PreLoginApi;
import app.network.weixin.WeiXinLoginApi;
import app.ui.dialog.common.GeneralDialog;
import app.ui.dialog.common.NoNetworkDialog;
import app.web.NetworkConfig;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.sun.net.httpserver.HttpServer;
import kotlin.Unit;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Set in setUp. Tests use it to steer replies through expireTokens and failNext, and to
     * restore the server address after pointing requests elsewhere.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    @Test
    public void expiredTokenShowsDialogAndLogsOut() throws Exception {
        // Logs in as a customer; the returned intent is the screen that would open next, and the
        // next line checks that it is HomeActivity.
        Intent home = AppHarness.loginCustomer(HomeSteps.startApp(), "80012345", "Passw0rd1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Tokens are expired after login, so login itself succeeds but the first authenticated
        // request from the home screen is rejected.
        server.expireTokens();
        Activity activity = AppHarness.launch(home);
        // The dialog appears only after the home screen's request is answered, so the test polls
        // for up to 15 seconds rather than checking at once.
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        Dialog dialog = AppHarness.shownDialog();
        assertEquals("Your session has expired. Please log in again.",
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());

        // Clicking neg_button both starts LoginActivity and clears the stored customer token; the
        // next assertions check each of these.
        dialog.findViewById(R.id.neg_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SessionStore.getInstance().getCustomerToken());
    }

    @Test
    public void textsFollowTheChosenLanguage() throws Exception {
        HomeSteps.startApp();
        LanguageManager languages = LanguageManager.getInstance();
        PreferenceHelper preferences = PreferenceHelper.getInstance();

        // setLocale changes the table that getLanguageString reads, so the same key yields each
        // locale's text in turn.
        languages.setLocale(LanguageManager.AppLocale.TRADITIONAL_CHINESE);
        assertEquals("確定", preferences.getLanguageString("prirarix_ok"));
        languages.setLocale(LanguageManager.AppLocale.SIMPLIFIED_CHINESE);
        assertEquals("确定", preferences.getLanguageString("prirarix_ok"));
        languages.setLocale(LanguageManager.AppLocale.ENGLISH);
        assertEquals("OK", preferences.getLanguageString("prirarix_ok"));
        // An unknown key yields an empty string rather than null or the key itself.
        assertEquals("", preferences.getLanguageString("no_such_key"));
    }

    /** Listens to requests, noting what each reply became. */
    private static ResponseListener<BaseAPIResponse, String> recorder(List<String> heard) {
        // Each callback appends exactly one entry, so the list's size counts handled replies.
        // onError also records whether a response object came with the error.
        return new ResponseListener<BaseAPIResponse, String>() {
            public void onError(BaseAPIResponse response, String tag, HandledFlag flag) {
                heard.add(response != null ? "error" : "error without a response");
            }

            public void onFailure(Throwable error, String tag, HandledFlag flag) {
                heard.add("failure");
            }

            public void onSuccess(BaseAPIResponse response, String tag, HandledFlag flag) {
                heard.add("success");
            }
        };
    }

    @Test
    public void repliesWithoutAUsableBodyAreErrorsAndTheLoadingMaskCloses() throws Exception {
        HomeSteps.startApp();
        // The handler reads this pair when each request arrives, so the test can set a new status
        // and body before every call and serve all cases from one server.
        String[] reply = new String[2]; // status, body: replies the stand-in server never gives
        // Port 0 lets the system choose a free loopback port, which is read back through
        // getAddress().getPort() when building the address.
        HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body. For example, {"204", ""} sends an
            // empty reply, while "null" is sent as a 4-byte body.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        // APIs created after this line send to the local server. The finally block points the
        // property back at server.baseUrl() so later tests reach the usual server.
        System.setProperty(NetworkConfig.SERVER_PROPERTY, "http://127.0.0.1:" + odd.getAddress().getPort() + "/");
        try {
            List<String> heard = new ArrayList<>();
            // The loading mask is captured before the MASK_LOADING request so the test can check
            // afterwards that it was closed once the reply was handled.
            Dialog mask = DialogManager.INSTANCE.dialog;
            reply[0] = "502";
            reply[1] = "<html>Bad Gateway</html>";
            new PreLoginApi().getArticleList(recorder(heard), "articles", LoadingType.MASK_LOADING);
            // The 502 reply with an HTML body must produce exactly one callback, and the next
            // assertion checks that the mask is no longer showing.
            assertTrue(AppHarness.runUntil(() -> heard.size() == 1, 15000));
            assertFalse(mask.isShowing());

            // WeChat's replies go through unchecked, but an empty one is still an error.
            String[][] replies = {{"500", ""}, {"204", ""}, {"200", "null"}};
            // Each case waits for a second entry and requires it to be "error", meaning onError
            // received a non-null response. remove(1) then brings the list back to one entry, so
            // the next case can wait for size 2 again.
            for (String[] next : replies) {
                reply[0] = next[0];
                reply[1] = next[1];
                new WeiXinLoginApi().getUserToken(recorder(heard), "app", "secret", "code", "token");
                assertTrue(AppHarness.runUntil(() -> heard.size() == 2, 15000));
                assertFalse(mask.isShowing());
                assertEquals(Arrays.asList("error", "error"), heard);
                heard.remove(1);
            }
        } finally {
            // The finally block stops the local server even when an assertion fails, and stop(0)
            // does not wait for open exchanges.
            odd.stop(0);
            System.setProperty(NetworkConfig.SERVER_PROPERTY, server.baseUrl());
        }
    }

    @Test
    public void aRetryPolicyGivenToTheDefaultsHelperIsKept() throws Exception {
        HomeSteps.startApp();
        List<String> heard = new ArrayList<>();
        PreLoginApi api = new PreLoginApi();
        // Only the first GetArticleList request fails, so a single retry is expected to succeed.
        server.failNext("GetArticleList", 1);
        // Calls the helper directly with AUTO_RETRY_WITH_DIALOG and background loading, passing
        // the trailing 0 as is.
        ApiClient.sendRequestWithDefaults(api.serviceHolder, api.serviceHolder.service.getArticleList(new HashMap<>(Collections.singletonMap("Language", "EN"))),
                recorder(heard), "articles", LoadingType.BACKGROUND_LOADING, RetryPolicy.AUTO_RETRY_WITH_DIALOG, 0);
        // Waits for either a dialog or a callback. The empty list asserted next shows that the
        // failure produced a retry dialog instead of reaching the listener.
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null || !heard.isEmpty(), 15000));
        assertEquals(Collections.emptyList(), heard);
        AppHarness.shownDialog().findViewById(R.id.button_retry).performClick(); // offered a retry
        assertTrue(AppHarness.runUntil(() -> !heard.isEmpty(), 15000));
        assertEquals(Collections.singletonList("success"), heard);
    }

    @Test
    public void dialogsBuiltWithDefaultsRunTheActionsTheyAreGiven() throws Exception {
        Activity login = HomeSteps.startApp();
        List<String> ran = new ArrayList<>();
        // The second ActionItem's action is the one recorded after neg_button is clicked, which
        // ties that item to the negative button.
        new GeneralDialog(login, "Delete the message?", true,
                new GeneralDialog.ActionItem("prirarix_ok", () -> {
                    ran.add("ok");
                    return Unit.INSTANCE;
                }, false, 0),
                new GeneralDialog.ActionItem("prirarix_cancel", () -> {
                    ran.add("cancel");
                    return Unit.INSTANCE;
                }, false, 0), 0).show();
        AppHarness.shownDialog().findViewById(R.id.neg_button).performClick();
        // NoNetworkDialog receives its retry action here; clicking button_retry must run it.
        new NoNetworkDialog(login, () -> {
            ran.add("retry");
            return Unit.INSTANCE;
        }, 0).show();
        AppHarness.shownDialog().findViewById(R.id.button_retry).performClick();
        // The condition never holds, so the call acts as a short pause that lets posted click work
        // run before the list is checked. The expected order also shows that "ok" never ran.
        AppHarness.runUntil(() -> false, 100);
        assertEquals(Arrays.asList("cancel", "retry"), ran);
    }
}
