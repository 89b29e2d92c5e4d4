/*
 * Robolectric tests of the app's in-app web pages. Each test opens a page from the home screen,
 * the login screen or a dialog. It then checks what the WebView was asked to load, and how the
 * title, back arrow, close button and hardware back behave. The WebView renders nothing, so the
 * tests act as the page by calling the WebViewClient, WebChromeClient, DownloadListener and
 * JavaScript interface the app installed. The PostingWebView shadow records postUrl calls, a
 * loopback HttpServer serves PDFs for the download tests, and RecordingFlurry collects analytics
 * events in the one test that installs it.
 */
package app.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.web.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.adapter.BaseFragment;
import app.adapter.WebViewFragment;
import app.analytics.EventTracker;
import app.dashboard.DashboardFragment;
import app.inbox.InboxFragment;
import app.login.ui.CustomerLoginFragment;
import app.pdf.download.PdfViewerFragment;
import app.preference.SessionStore;
import app.settings.ProfileFragment;
import app.settings.security.SecuritySettingsFragment;
import app.ui.bottombar.BottomBarFragment;
import app.ui.bottombar.HomeSteps;
import app.web.WebUrls;
import me.yokeyword.fragmentation.SupportHelper;

import static com.prirarix.servicebao.AppHarness.dialogMessage;
import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages as the app opens them: what each page loads (GET address or POST body), its
 * title, its toolbar buttons and back handling. Robolectric's WebView loads nothing, so the tests
 * play the page's part through the clients the app installs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPageTest.PostingWebView.class)
public class WebPageTest {
    /**
     * The activity whose fragment stack top, waitTop and back work on. Most tests set it to the
     * home activity, but two point it at the login activity or the web-view activity.
     */
    private FragmentActivity home;
    /**
     * Set only by serve, so tearDown stops a server only when the test started one.
     */
    private HttpServer files;

    /** Robolectric's WebView keeps loadUrl but drops postUrl; this one keeps the posted page too. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until the app posts. For pages opened by GET, getUrl then falls back to
         * the shadow's own value.
         */
        public String postedUrl;
        public String postedBody;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            postedUrl = url;
            // The posted bytes are decoded as UTF-8 so tests can compare the form body as text,
            // such as AccessToken=…&AccountNo=….
            postedBody = new String(body, StandardCharsets.UTF_8);
        }

        @Override
        @Implementation
        protected String getUrl() {
            // Once a POST has happened, getUrl gives the posted address instead of the shadow's
            // last loadUrl.
            return postedUrl != null ? postedUrl : super.getUrl();
        }
    }

    @Before
    public void setUp() {
        // Every test needs the server for logins and page data; the returned handle is not kept.
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
        if (files != null) {
            files.stop(0);
        }
    }

    /** A plain file server on the loopback (the stand-in server has no documents): the link of a file it serves. */
    private String serve(String name, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which the link below reads back from
        // getAddress. A backlog of 0 means the system default queue length.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/docs/" + name, exchange -> {
            // Sends the exact length before the body and then closes the exchange, so the download
            // sees a complete response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/docs/" + name;
    }

    // ---- looking ----

    private Object top() {
        // The top of the fragment stack as the fragmentation library's SupportHelper sees it.
        // Tests compare it with a page to tell whether that page has closed.
        return SupportHelper.getTopFragment(home.getSupportFragmentManager());
    }

    private <T extends Fragment> T waitTop(Class<T> type) {
        // Polls for up to 5 seconds until the top fragment is of the wanted type and has its view,
        // since callers read its views at once. On failure the message names what was on top.
        assertTrue("expected " + type.getSimpleName() + " on top, was " + top(),
                AppHarness.runUntil(() -> type.isInstance(top()) && ((Fragment) top()).getView() != null, 5000));
        return type.cast(top());
    }

    private static WebView web(WebViewFragment page) {
        return page.getView().findViewById(R.id.wvBase);
    }

    private static PostingWebView browser(WebViewFragment page) {
        // Works because the class-level Config installs PostingWebView as the shadow of every
        // WebView.
        return Shadow.extract(web(page));
    }

    private static String title(WebViewFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message_text)).getText().toString();
    }

    private void tapMenu(int position) {
        RecyclerView menu = HomeSteps.page(home, DashboardFragment.class).getView().findViewById(R.id.rv_dashboard_menu_item);
        // Waits up to 15 seconds until the dashboard menu has laid out all 8 items before clicking
        // one by position. The tests use position 3, which their comments call Edit Information.
        assertTrue(AppHarness.runUntil(() -> menu.getChildCount() == 8, 15000));
        menu.getChildAt(position).performClick();
        AppHarness.runUntil(() -> true, 0);
    }

    /**
     * Depth-first search for the first ListView under a view, returning null if there is none. The
     * language test uses it to reach the list inside the dialog's window.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void back() {
        // Plays the hardware back key on the activity, then waits 100 ms for any pop to complete.
        home.onBackPressed();
        AppHarness.runUntil(() -> false, 100);
    }

    // ---- job 1: what a page loads, and its title ----

    @Test
    public void customerAccountPagePostsTokenAccountAndCustomerNumber() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        tapMenu(3); // Edit Information
        WebViewFragment page = waitTop(WebViewFragment.class);
        PostingWebView browser = browser(page);
        assertEquals(WebUrls.customerInfo.getLink(), browser.postedUrl);
        // Form-encoded fields in a fixed order: the session's access token, the account typed at
        // login, customer number C100001, then Language=EN. Any change in order fails this exact
        // string compare.
        assertEquals("AccessToken=" + SessionStore.getInstance().getCustomerToken().getAccessToken()
                + "&AccountNo=80012345&CusNo=C100001&Language=EN", browser.postedBody);
        // Nothing was loaded by GET: the page was opened only through postUrl.
        assertNull(browser.getLastLoadedUrl());

        // Titled by the page itself, once it has one.
        assertEquals("", title(page));
        browser.getWebChromeClient().onReceivedTitle(web(page), "Customer Information");
        assertEquals("Customer Information", title(page));
    }

    @Test
    public void memberMessagePagePostsMemberId() throws Exception {
        home = HomeSteps.homeAsMember("amy.lee@example.com", "Member123");
        HomeSteps.page(home, DashboardFragment.class).getView().findViewById(R.id.ivInbox).performClick();
        waitTop(InboxFragment.class).getView().findViewById(R.id.fabReply).performClick();
        WebViewFragment page = waitTop(WebViewFragment.class);
        // A member reaches the message page through the inbox's reply button. Its POST body
        // carries MemberID from the stored profile instead of account and customer numbers. Its
        // title comes from a string resource, not from the page.
        assertEquals(WebUrls.customerMessage.getLink(), browser(page).postedUrl);
        SessionStore session = SessionStore.getInstance();
        assertEquals("AccessToken=" + session.getMemberToken().getAccessToken()
                + "&MemberID=" + session.getMemberProfile().getMemberId() + "&Language=EN", browser(page).postedBody);
        assertEquals(text("prirarix_inbox_message_title"), title(page));
    }

    @Test
    public void guestPagesAskInTheAppLanguageAndReloadWhenItChanges() throws Exception {
        home = HomeSteps.homeAsGuest();
        HomeSteps.tab(home, 4);
        HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvFaq).performClick();
        WebViewFragment faq = waitTop(WebViewFragment.class);
        // Guest pages are opened by GET with the language added as a query parameter: the FAQ link
        // followed by ?Language=EN.
        assertEquals(WebUrls.faqPage.getLink() + "?Language=EN", browser(faq).getLastLoadedUrl());
        assertEquals(text("prirarix_profile_faq"), title(faq));
        // Pops the FAQ page so the bottom-bar tabs are on top again for the next steps.
        faq.pop();

        // The web tabs: customer service keeps its own title whatever the page calls itself.
        BottomBarFragment bar = HomeSteps.page(home, BottomBarFragment.class);
        // Tabs 2 and 3 of the bottom-bar fragment are web pages themselves: customer service and
        // the introduction page.
        WebViewFragment service = (WebViewFragment) bar.tabs.get(2);
        WebViewFragment about = (WebViewFragment) bar.tabs.get(3);
        HomeSteps.tab(home, 2);
        assertEquals(WebUrls.robotH5Page.getLink(), browser(service).getLastLoadedUrl());
        browser(service).getWebChromeClient().onReceivedTitle(web(service), "Robot");
        assertEquals(text("bottom_bar_cs"), title(service));
        // The about tab has already loaded with the language appended, although it was never
        // tapped. The customer-service link carries no language parameter.
        assertEquals(WebUrls.introductionPage.getLink() + "?Language=EN", browser(about).getLastLoadedUrl());

        // Choosing Traditional Chinese in the settings reloads the about page in that language.
        HomeSteps.tab(home, 4);
        View row = HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvSecurity);
        HomeSteps.open(home, row, SecuritySettingsFragment.class).getView().findViewById(R.id.llLanguage).performClick();
        // The language choice is a dialog holding a ListView. Item 1 is Traditional Chinese, going
        // by the TC parameter expected next, and 1 is passed as both position and id.
        ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, 1, 1);
        // The reload does not happen within the click, so the test polls for up to 3 seconds until
        // the about tab's last load is the TC link.
        assertTrue(AppHarness.runUntil(() -> (WebUrls.introductionPage.getLink() + "?Language=TC")
                .equals(browser(about).getLastLoadedUrl()), 3000));
    }

    @Test
    public void forgotPasswordLinkOpensTheResetPageAboveTheLogin() throws Exception {
        LoginActivity login = HomeSteps.startApp();
        // Here home points at the login activity, so top and waitTop search its fragment stack.
        home = login;
        AppHarness.find(login.getSupportFragmentManager(), CustomerLoginFragment.class).getView()
                .findViewById(R.id.member_forget_password_view).performClick();
        WebViewFragment page = waitTop(WebViewFragment.class);
        assertEquals(WebUrls.resetPasswordPage.getLink() + "?Language=EN", browser(page).getLastLoadedUrl());
        assertEquals(text("prirarix_customer_login_forget_password_ios"), title(page));
        // Opened above the login, the reset page shows the back arrow and hides the close button.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ivLeft).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ivRight).getVisibility());
    }

    @Test
    public void fingerprintNoticeOpensImportantNotesTitledByThePage() throws Exception {
        // With fingerprint hardware present and one fingerprint enrolled, a successful customer
        // login leads to the dialog tagged FingerprintActivationDialog that the wait below looks
        // for.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        LoginActivity login = HomeSteps.startApp();
        View form = AppHarness.find(login.getSupportFragmentManager(), CustomerLoginFragment.class).getView();
        AppHarness.type(form, R.id.member_account_view, "80012345");
        AppHarness.type(form, R.id.member_password_view, "Passw0rd1");
        form.findViewById(R.id.login_view).performClick();
        assertTrue(AppHarness.runUntil(() -> login.getSupportFragmentManager().findFragmentByTag("FingerprintActivationDialog") != null, 15000));
        DialogFragment offer = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("FingerprintActivationDialog");
        TextView notice = offer.getDialog().findViewById(R.id.tvImportantNotice);
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);

        // The first clickable span in the notice starts a separate WebViewActivity instead of
        // pushing a fragment. The test builds that activity from the recorded intent and passes it
        // to AppHarness.track.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebViewActivity> screen = AppHarness.track(Robolectric.buildActivity(WebViewActivity.class, intent).setup());
        home = screen.get();
        WebViewFragment notes = AppHarness.find(home.getSupportFragmentManager(), WebViewFragment.class);
        assertEquals(WebUrls.importantNotes.getLink() + "?Language=EN", browser(notes).getLastLoadedUrl());
        browser(notes).getWebChromeClient().onReceivedTitle(web(notes), "Important Notes");
        assertEquals("Important Notes", title(notes));

        // Recreated (a configuration change), the screen still holds the one page.
        home = screen.recreate().get();
        AppHarness.runUntil(() -> false, 100);
        // Exactly one WebViewFragment must be attached after recreate; a second copy would make
        // this count 2.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WebViewFragment).count());
        notes = AppHarness.find(home.getSupportFragmentManager(), WebViewFragment.class);
        assertEquals(WebUrls.importantNotes.getLink() + "?Language=EN", browser(notes).getLastLoadedUrl());

        // Its back arrow closes the screen, back to the offer.
        notes.getView().findViewById(R.id.ivLeft).performClick();
        // The notes page is the only page in this activity, so its back arrow finishes the whole
        // activity.
        assertTrue(home.isFinishing());
    }

    // ---- job 2: close and back ----

    @Test
    public void closeAsksBeforeLeavingAndTheCookiesGo() throws Exception {
        home = HomeSteps.homeAsGuest();
        tapMenu(3); // Edit Information: the introduction page, with back and close
        WebViewFragment page = waitTop(WebViewFragment.class);
        browser(page).getWebChromeClient().onReceivedTitle(web(page), "Introduction");
        assertEquals("", title(page)); // untitled
        String link = WebUrls.introductionPage.getLink();
        // Sets a cookie for the page's link so the test can see the confirmed close remove it.
        CookieManager.getInstance().setCookie(link, "session=1");

        // ivRight is the close button. It asks first in a dialog, and the negative button leaves
        // the same page on top.
        page.getView().findViewById(R.id.ivRight).performClick();
        Dialog leave = AppHarness.shownDialog();
        assertEquals(text("prirarix_leave_webview_dialog_title"), message(leave));
        leave.findViewById(R.id.neg_button).performClick(); // stay
        AppHarness.runUntil(() -> false, 100);
        assertSame(page, top());

        page.getView().findViewById(R.id.ivRight).performClick();
        AppHarness.shownDialog().findViewById(R.id.pos_button).performClick();
        assertTrue(AppHarness.runUntil(() -> top() != page, 3000));
        // Confirming closes the page and removes cookies, so the cookie for the link reads back as
        // null.
        assertNull(CookieManager.getInstance().getCookie(link));
    }

    @Test
    public void backArrowReturnsToTheStartPageBeforeLeaving() throws Exception {
        home = HomeSteps.homeAsGuest();
        tapMenu(3);
        WebViewFragment page = waitTop(WebViewFragment.class);
        WebView web = web(page);
        String start = WebUrls.introductionPage.getLink() + "?Language=EN";
        // Reporting the start address through onPageStarted gives the back arrow its reference
        // point for the steps below.
        browser(page).getWebViewClient().onPageStarted(web, start, null);

        // The user followed a link inside the page: back returns to where the page started.
        String other = "https://serviceapp.brokerage.example/Shared/PrivacyPolicy";
        web.loadUrl(other);
        browser(page).getWebViewClient().onPageStarted(web, other, null);
        // While another address is current, the back arrow loads the start address again and keeps
        // the page open.
        page.getView().findViewById(R.id.ivLeft).performClick();
        AppHarness.runUntil(() -> false, 100);
        assertEquals(start, browser(page).getLastLoadedUrl());
        assertSame(page, top());

        browser(page).getWebViewClient().onPageStarted(web, start, null);
        // Once the start address is current again, the same arrow closes the page.
        page.getView().findViewById(R.id.ivLeft).performClick();
        assertTrue(AppHarness.runUntil(() -> top() != page, 3000));
    }

    @Test
    public void backGoesThroughThePageHistoryThenCloses() throws Exception {
        home = HomeSteps.homeAsGuest();
        HomeSteps.tab(home, 4);
        HomeSteps.page(home, ProfileFragment.class).getView().findViewById(R.id.tvTnc).performClick();
        WebViewFragment page = waitTop(WebViewFragment.class);
        assertEquals(text("prirarix_profile_tnc"), title(page));

        PostingWebView browser = browser(page);
        // setCanGoBack makes the shadow report that history exists. The first back calls goBack
        // once and the page stays. The second back, with no history, closes the page without
        // another goBack, so the count stays at 1.
        browser.setCanGoBack(true);
        back();
        assertEquals(1, browser.getGoBackInvocations());
        assertSame(page, top());

        browser.setCanGoBack(false);
        back();
        assertTrue(AppHarness.runUntil(() -> top() != page, 3000));
        assertEquals(1, browser.getGoBackInvocations());
    }

    // ---- job 3: addresses the app takes over ----

    @Test
    public void tokenExpiredPageEndsTheSessionAfterANotice() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        tapMenu(3);
        WebViewFragment page = waitTop(WebViewFragment.class);
        // When the token-expired address starts loading, the app shows the R0103 error notice. No
        // activity is started until the notice is dismissed.
        browser(page).getWebViewClient().onPageStarted(web(page), WebUrls.tokenExpiredUrl, null);
        AppHarness.runUntil(() -> false, 100);

        Dialog notice = AppHarness.shownDialog();
        assertEquals(text("error_R0103"), message(notice));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Dismissing the notice clears the customer token, starts the login activity and finishes
        // home.
        notice.findViewById(R.id.neg_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(SessionStore.getInstance().getCustomerToken());
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlineLoginPageLogsTheCustomerOutToTheLoginScreen() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        tapMenu(3);
        WebViewFragment page = waitTop(WebViewFragment.class);
        // The online-login address logs the customer out at once, with no notice dialog, and opens
        // the login activity.
        browser(page).getWebViewClient().onPageStarted(web(page), WebUrls.onlineLoginUrl, null);
        AppHarness.runUntil(() -> false, 100);
        assertNull(AppHarness.shownDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(SessionStore.getInstance().getCustomerToken());
        assertTrue(home.isFinishing());
    }

    /** A guest opens the menu's web page, with the storage permission granted. */
    private WebViewFragment menuPage() throws Exception {
        home = HomeSteps.homeAsGuest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapMenu(3);
        return waitTop(WebViewFragment.class);
    }

    /** Opens the document at the link from the page, waits until it shows, and closes the viewer. */
    private void viewAndClose(WebViewFragment page, String link) {
        // The override hands the link to the app, which opens the viewer and downloads the
        // document. Popping the viewer and waiting for the page restores the starting state for
        // the caller's next step.
        browser(page).getWebViewClient().shouldOverrideUrlLoading(web(page), link);
        View shown = waitTop(PdfViewerFragment.class).getView().findViewById(R.id.pdf_viwer);
        assertTrue(AppHarness.runUntil(() -> shown.getVisibility() == View.VISIBLE, 5000));
        ((PdfViewerFragment) top()).pop();
        assertTrue(AppHarness.runUntil(() -> top() == page, 3000));
    }

    @Test
    public void pdfLinkOpensTheViewerOnTheDownloadedDocument() throws Exception {
        // A few bytes in PDF form. Later the test compares them byte for byte with the file saved
        // in the app's files directory.
        byte[] document = "%PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        String link = serve("FeeSchedule.pdf", document);
        WebViewFragment page = menuPage();
        WebViewClient client = browser(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web(page), WebUrls.faqPage.getLink())); // the page follows other links itself
        // The loopback .pdf link is taken over: the app opens its viewer instead of letting the
        // WebView follow it.
        assertTrue(client.shouldOverrideUrlLoading(web(page), link));

        PdfViewerFragment viewer = waitTop(PdfViewerFragment.class);
        View shown = viewer.getView().findViewById(R.id.pdf_viwer);
        assertTrue(AppHarness.runUntil(() -> shown.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, viewer.getView().findViewById(R.id.loading_view).getVisibility());
        // The download is saved under its file name in the activity's files directory, with
        // exactly the bytes the server sent.
        assertArrayEquals(document, Files.readAllBytes(new File(home.getFilesDir(), "FeeSchedule.pdf").toPath()));

        viewer.getView().findViewById(R.id.ivRight).performClick(); // closes, back to the page
        assertTrue(AppHarness.runUntil(() -> top() == page, 3000));
    }

    @Test
    public void offlineTheViewerShowsOnlyACopyDownloadedBefore() throws Exception {
        String link = serve("Holidays.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        WebViewFragment page = menuPage();
        viewAndClose(page, link);

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app is offline. The second view of the same link still shows,
        // from the copy saved by the first.
        shadowOf(network).setActiveNetworkInfo(null);
        viewAndClose(page, link);

        // A document never downloaded, Rates.pdf, made by replacing Holidays in the link, must end
        // in a No connection dialog. Both loading and viewer views stay hidden and no file is
        // written.
        browser(page).getWebViewClient().shouldOverrideUrlLoading(web(page), link.replace("Holidays", "Rates")); // never downloaded
        PdfViewerFragment waiting = waitTop(PdfViewerFragment.class);
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 5000));
        assertEquals("No connection", dialogMessage());
        assertEquals(View.GONE, waiting.getView().findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, waiting.getView().findViewById(R.id.pdf_viwer).getVisibility());
        assertFalse(new File(home.getFilesDir(), "Rates.pdf").exists());
    }

    @Test
    public void aFailedDownloadLeavesTheCopyDownloadedBeforeWhole() throws Exception {
        byte[] document = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        String link = serve("Holidays.pdf", document);
        WebViewFragment page = menuPage();
        viewAndClose(page, link);

        // The server fails the next download of the same document.
        files.removeContext("/docs/Holidays.pdf");
        files.createContext("/docs/Holidays.pdf", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        browser(page).getWebViewClient().shouldOverrideUrlLoading(web(page), link);
        waitTop(PdfViewerFragment.class);
        // The error dialog's text is read but not checked. The assert that follows checks that
        // Holidays.pdf still holds the first download's bytes.
        dialogMessage();
        assertArrayEquals(document, Files.readAllBytes(new File(home.getFilesDir(), "Holidays.pdf").toPath()));
    }

    @Test
    public void pdfDownloadsOpenTheViewerWithAQuotedNameOrOnlyTheirType() throws Exception {
        String link = serve("Statement", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        WebViewFragment page = menuPage();
        DownloadListener downloads = browser(page).getDownloadListener();
        // The name comes from the quoted filename in Content-Disposition even though the MIME type
        // is the generic octet-stream. The last argument, 15, is the length in bytes of the served
        // text.
        downloads.onDownloadStart(link, "", "attachment; filename=\"Statement.pdf\"", "application/octet-stream", 15);
        waitTop(PdfViewerFragment.class).pop();
        assertTrue(AppHarness.runUntil(() -> top() == page, 3000));

        // With no Content-Disposition, the application/pdf type alone is enough to open the
        // viewer.
        downloads.onDownloadStart(link, "", "", "application/pdf", 15);
        View shown = waitTop(PdfViewerFragment.class).getView().findViewById(R.id.pdf_viwer);
        assertTrue(AppHarness.runUntil(() -> shown.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void defaultHelpersOpenPagesWithTheTitleGiven() throws Exception {
        home = HomeSteps.homeAsGuest();
        DashboardFragment dashboard = HomeSteps.page(home, DashboardFragment.class);
        // SHOW_CUSTOM_TILE_DIRECT makes the page show the title passed in, here Fee Tables,
        // instead of one from the page.
        BaseFragment.openWebWithTitleTypeDefault(dashboard, WebUrls.faqPage, WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_DIRECT, "Fee Tables", 0, null);
        WebViewFragment page = waitTop(WebViewFragment.class);
        assertEquals("Fee Tables", title(page));
        page.pop();
        assertTrue(AppHarness.runUntil(() -> top() != page, 3000));

        // openWebPageDefault takes an extra list argument, empty here, and keeps the given title
        // in the same way.
        BaseFragment.openWebPageDefault(dashboard, WebUrls.faqPage, WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_DIRECT, "Market Holiday",
                Collections.emptyList(), 0, null);
        assertEquals("Market Holiday", title(waitTop(WebViewFragment.class)));
    }

    // ---- what the page and the app hand each other ----

    /** Flurry shows no one what it recorded; this keeps the events the app logs. */
    @Implements(FlurryAgent.class)
    public static class RecordingFlurry {
        /**
         * Static, so it keeps entries across calls and tests. A test must clear it before
         * comparing.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters) {
            events.add(name + " " + parameters);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters, boolean timed) {
            events.add(name + " " + parameters + (timed ? " timed" : ""));
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    @Test
    @Config(shadows = RecordingFlurry.class, instrumentedPackages = "com.flurry.android")
    public void pageEventsReachAnalyticsThroughWebApi() throws Exception {
        home = HomeSteps.homeAsGuest();
        tapMenu(3);
        // The app registers the page-facing JavaScript interface under the name WebAPI, and it is
        // an AnalyticsBridge.
        AnalyticsBridge bridge = (AnalyticsBridge) browser(waitTop(WebViewFragment.class)).getJavascriptInterface("WebAPI");
        // Cleared after the app has started and logged in, so the comparison below sees only the
        // bridge's own events.
        RecordingFlurry.events.clear();
        // The parameters come as JSON text or as a JSON object.
        bridge.logEvent("{\"action\":\"log\",\"data\":{\"eventName\":\"Open Account\",\"parameter\":\"{\\\"step\\\":\\\"1\\\"}\"}}");
        // The parameter can be a string that holds JSON or a plain JSON object. Both end up as a
        // map, for example {step=2, form=A}.
        bridge.logEvent("{\"action\":\"log\",\"data\":{\"eventName\":\"Open Account\",\"parameter\":{\"step\":\"2\",\"form\":\"A\"}}}");
        // Text that is no such message is passed over.
        bridge.logEvent("not a message");
        // A log message without data records nothing, just like text that is not JSON.
        bridge.logEvent("{\"action\":\"log\"}");
        assertEquals(Arrays.asList("Open Account {step=1}", "Open Account {step=2, form=A}"), RecordingFlurry.events);

        // The defaults helper keeps a timed flag it is given.
        EventTracker.trackEventDefaults(EventTracker.instance, "Read Notice", Collections.singletonMap("id", "7"), true, 0);
        assertEquals("Read Notice {id=7} timed", RecordingFlurry.events.get(2));
    }

    @Test
    public void smsCodeIsTypedIntoTheOpenPage() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        tapMenu(3);
        WebViewFragment page = waitTop(WebViewFragment.class);
        // A successful SMS Retriever broadcast carries the message text. The app takes the code
        // 482913 out of it and hands it to the page's SetOTPByScript through a javascript: load.
        home.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code 482913 is valid for 5 minutes"));
        AppHarness.runUntil(() -> false, 100);
        assertEquals("javascript:SetOTPByScript('482913')", browser(page).getLastLoadedUrl());
    }

    @Test
    public void fileInputOffersCameraAndFilesAndHandsThePickToThePage() throws Exception {
        home = HomeSteps.homeAsGuest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A fake activity that answers ACTION_IMAGE_CAPTURE gives the chooser a camera to offer.
        // The camera permission is already granted above.
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        packages.addActivityIfNotPresent(camera);
        IntentFilter shoots = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoots.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, shoots);
        tapMenu(3);
        WebViewFragment page = waitTop(WebViewFragment.class);
        List<Uri[]> picked = new ArrayList<>();

        // A document from the picker.
        browser(page).getWebChromeClient().onShowFileChooser(web(page), picked::add, null);
        AppHarness.runUntil(() -> false, 100);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text("prirarix_please_select"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser is titled from a string resource and wraps a GET_CONTENT intent. The picked
        // document's Uri reaches the page unchanged.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/statement.pdf")));
        assertEquals(Uri.parse("content://docs/statement.pdf"), picked.get(0)[0]);

        // A photo from the camera comes back without data: the page gets the photo file.
        browser(page).getWebChromeClient().onShowFileChooser(web(page), picked::add, null);
        AppHarness.runUntil(() -> false, 100);
        chooser = shadowOf(home).getNextStartedActivity();
        // The camera intent sits among the chooser's initial intents with an EXTRA_OUTPUT file. A
        // result with no data means the photo was taken, so the page gets that file's path.
        Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), picked.get(1)[0].getPath());

        // Cancelled: the page is told nothing was chosen.
        browser(page).getWebChromeClient().onShowFileChooser(web(page), picked::add, null);
        AppHarness.runUntil(() -> false, 100);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled choice delivers null to the page's callback, not an array.
        assertNull(picked.get(2));
    }
}
