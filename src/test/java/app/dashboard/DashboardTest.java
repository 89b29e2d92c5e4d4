/*
 * Robolectric tests that drive the app from launch to the home activity as a guest, customer or
 * member against a stub server, then check the dashboard: its server-fed banners, articles and
 * reports, the layout and inbox badge for each login state, the eight-entry menu grid and the More
 * screen. Every open helper stores the reached activity in home, which all lookup helpers read, so
 * one of them must run before any view, menu or top call. Navigation is checked by waiting for the
 * expected fragment to reach the top of the activity's fragment stack, by reading the WebRequest
 * handed to a web page, or by reading intents from the activity's shadow. Waits go through
 * AppHarness.runUntil with a timeout in milliseconds, asserted true wherever the test depends on
 * the condition.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.web.WebRequest;
import com.prirarix.servicebao.widget.InfiniteRotationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adapter.WebViewFragment;
import app.dashboard.state.DashboardStep;
import app.inbox.InboxDetailFragment;
import app.inbox.InboxFragment;
import app.login.ui.CustomerLoginFragment;
import app.login.ui.LoginFragment;
import app.login.ui.MemberLoginFragment;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;
import app.web.CachedResponses;
import app.web.WebUrls;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SupportHelper;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard (tab 0) as each kind of user reaches it: splash, login, home. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Started anew for each test; its request counts and last requests show what the screens asked
     * the server for.
     */
    private StubServer server;
    /**
     * Null until openHome assigns it; dashboard(), top(), forgetStarted() and the tap helpers all
     * dereference it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Runs before every test, so the splash and login steps inside the open helpers have a
        // server to answer them.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        AppHarness.closeAll();
    }

    // ---- getting there ----

    private DashboardFragment openAsGuest() throws Exception {
        // Each open helper hands the activity that HomeSteps reached to openHome, which waits for
        // the dashboard and returns it.
        return openHome(HomeSteps.homeAsGuest());
    }

    private DashboardFragment openAsCustomer(String account, String password) throws Exception {
        return openHome(HomeSteps.homeAsCustomer(account, password));
    }

    private DashboardFragment openAsMember(String login, String password) throws Exception {
        return openHome(HomeSteps.homeAsMember(login, password));
    }

    /**
     * Waits up to 15 s until the dashboard fragment exists, has a view, and its menu grid has all
     * eight children, so tests can tap positions 0 to 7 by child index straight away.
     */
    private DashboardFragment openHome(FragmentActivity activity) {
        home = (HomeActivity) activity;
        // The checks run left to right: dashboard() may be null and its view may not exist yet,
        // and menu() would throw on either, so the menu count is read last.
        assertTrue(AppHarness.runUntil(() -> dashboard() != null && dashboard().getView() != null && menu().getChildCount() == 8, 15000));
        return dashboard();
    }

    // ---- looking ----

    private DashboardFragment dashboard() {
        // Null until the fragment has been added to the home activity's manager, which is why
        // openHome polls it.
        return AppHarness.find(home.getSupportFragmentManager(), DashboardFragment.class);
    }

    private View view(int id) {
        // Throws if the dashboard or its view is not there yet; callers use it only after openHome
        // has waited for both.
        return dashboard().getView().findViewById(id);
    }

    private RecyclerView menu() {
        return (RecyclerView) view(R.id.rv_dashboard_menu_item);
    }

    /** The screen on top of the home activity (pages open above the bottom-bar host). */
    private Object top() {
        return SupportHelper.getTopFragment(home.getSupportFragmentManager());
    }

    /**
     * Waits up to 5 s for a fragment of the given type with a created view, so callers can search
     * its views at once; on timeout the message names whatever was on top instead.
     */
    private <T> T waitTop(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + " on top, was " + top(),
                AppHarness.runUntil(() -> type.isInstance(top()) && ((Fragment) top()).getView() != null, 5000));
        return type.cast(top());
    }

    private WebRequest openedPage() {
        // A web page receives its WebRequest as a parcelable argument under this key; tests
        // compare its link or the URL and query that WebUrls builds from it.
        return waitTop(WebViewFragment.class).getArguments().getParcelable("BUNDLE_KEY_WEBVIEW_URL_OBJECT");
    }

    private void closeTop() {
        // Captured before pop so the wait compares by identity with the screen being closed.
        Object shown = top();
        ((SupportFragment) shown).pop();
        // Waits until another screen is on top, so the next step acts on the screen below rather
        // than on the one leaving.
        assertTrue(AppHarness.runUntil(() -> top() != shown, 5000));
    }

    /** Forgets the screens started so far, so that the next one read is the one a tap starts. */
    private void forgetStarted() {
        // The shadow's getNextStartedActivity removes the intent it returns, so looping until null
        // empties the queue; without this, a later read would return an intent from the login or
        // home launch instead of the tap's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drained
        }
    }

    private void tapMenu(int position) {
        // Child index equals menu position here because openHome waited until all eight entries
        // were laid out.
        menu().getChildAt(position).performClick();
        AppHarness.runUntil(() -> true, 0); // lets the tap's posted work run
    }

    private static String dialogMessage(Dialog dialog) {
        // Reads the message view of the app's dialog layout; a dialog without that view would
        // throw here.
        return ((TextView) dialog.findViewById(R.id.message_text)).getText().toString();
    }

    private void logInOnLoginScreen(String account, String password) {
        // Fills the account and password fields of the customer login page and taps its button,
        // then waits up to 15 s until no login fragment is left in the manager, which marks the
        // login as done.
        View page = AppHarness.find(home.getSupportFragmentManager(), CustomerLoginFragment.class).getView();
        AppHarness.type(page, R.id.member_account_view, account);
        AppHarness.type(page, R.id.member_password_view, password);
        page.findViewById(R.id.login_view).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), LoginFragment.class) == null, 15000));
    }

    /**
     * Depth-first search that returns the first ListView found, the given view included; returns
     * null for a view that is neither a list nor a group, or a group with no list inside.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- job 1: feeds ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedsShowServerBannersArticlesAndReports() throws Exception {
        openAsGuest();
        RecyclerView banners = ((InfiniteRotationView) view(R.id.rv_dashboard_banner)).getRecyclerView();
        RecyclerView articles = (RecyclerView) view(R.id.rv_article);
        RecyclerView reports = (RecyclerView) view(R.id.rv_research_report);
        // Banners are counted through the adapter because the carousel lays out only some of its
        // items; articles and reports are counted as laid-out children.
        assertTrue(AppHarness.runUntil(() -> banners.getAdapter().getItemCount() == 3
                && articles.getChildCount() == 4 && reports.getChildCount() == 5, 15000));

        assertEquals("Morning Brief: Hang Seng Index opens higher", AppHarness.texts(articles.getChildAt(0)).get(0));
        List<String> report = AppHarness.texts(reports.getChildAt(0));
        assertEquals("Games pipeline and ads recovery support earnings growth", report.get(0));
        // The whole row text is passed as the message so a failure shows what the row held.
        assertTrue(report.toString(), report.contains("Buy") && report.contains("420.00"));

        // The banner on screen shows the picture the server serves at its URL (a solid colour per
        // banner, in the server's order; the carousel turns by itself, so whichever is showing).
        int[] colours = {0xFF1E5AA8, 0xFF2E8B57, 0xFFC8102E};
        // Child 0 is read again on each poll because the carousel turns; its adapter position is
        // -1 while it is detached, so that is ruled out before indexing colours, e.g. position 1
        // expects the second colour.
        assertTrue(AppHarness.runUntil(() -> {
            View shown = banners.getChildAt(0);
            int position = banners.getChildAdapterPosition(shown);
            return position >= 0 && topColour(((ImageView) shown.findViewById(R.id.ivBanner)).getDrawable()) == colours[position];
        }, 15000));
        // One request for the image, however many times the carousel shows it.
        assertEquals(1, server.requestCount("banner_ipo.png"));
        // A guest has no inbox: none is asked for, and the icon is not shown.
        assertEquals(0, server.requestCount("GetInbox"));
        assertEquals(View.GONE, view(R.id.ivInbox).getVisibility());

        articles.getChildAt(1).performClick(); // an article opens its detail page
        WebRequest detail = openedPage();
        assertEquals(WebUrls.articleDetail.getLink(), detail.getLink());
        // Tapping the second article child gives Id=2 in the built URL.
        assertTrue(WebUrls.INSTANCE.buildUrl(detail).contains("Id=2"));
        closeTop();
        View banner = banners.getChildAt(0); // a banner opens its link
        // The expected link ends with Id equal to this position plus one, e.g. the banner at
        // position 2 must open Id=3.
        int position = banners.getChildAdapterPosition(banner);
        banner.findViewById(R.id.ivBanner).performClick();
        assertEquals("https://serviceapp.brokerage.example/Article/Detail?Id=" + (position + 1), openedPage().getLink());
    }

    /**
     * Returns 0 for anything but a bitmap, such as a placeholder before the image loads, so the
     * banner wait keeps polling; otherwise samples the pixel at the top centre, which the native
     * graphics mode of the feeds test fills with real pixel data.
     */
    private static int topColour(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, 0);
    }

    /** Member layout, and the inbox badge following GetInbox's unread count (also after reading). */
    @Test
    public void memberSeesInboxBadgeUntilTheMessageIsRead() throws Exception {
        // A member gets the login prompt with only the customer-login entry, no account cards, and
        // the inbox icon.
        openAsMember("amy.lee@example.com", "Member123");
        assertEquals(View.VISIBLE, view(R.id.viewEncourageLogin).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tvCustomerLogin).getVisibility());
        assertEquals(View.GONE, view(R.id.tvMemberLogin).getVisibility());
        assertEquals(View.GONE, view(R.id.tvMemberRegister).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_dashboard_property).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivInbox).getVisibility());
        // The badge appears only once the GetInbox reply with its unread count has come back,
        // hence the wait.
        assertTrue(AppHarness.runUntil(() -> view(R.id.ivInboxUnread).getVisibility() == View.VISIBLE, 15000));

        view(R.id.ivInbox).performClick();
        InboxFragment inbox = waitTop(InboxFragment.class);
        RecyclerView rows = inbox.getView().findViewById(R.id.rvInbox);
        // The member's inbox holds two messages; the wait also needs laid-out rows before the
        // first is tapped.
        assertTrue(AppHarness.runUntil(() -> inbox.inboxes.size() == 2 && rows.getChildCount() > 0, 15000));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitTop(InboxDetailFragment.class);
        // Opening a message sends UpdateInbox to the server.
        assertTrue(AppHarness.runUntil(() -> server.lastRequest("UpdateInbox") != null, 15000));
        // Snapshot taken before leaving, so the later check proves a new GetInbox request after
        // returning.
        int asked = server.requestCount("GetInbox");
        // Two pops: the message detail, then the inbox list, leaving the dashboard on top.
        closeTop();
        closeTop();
        // Back on the dashboard the count is asked for again, and the badge goes.
        assertTrue(AppHarness.runUntil(() -> server.requestCount("GetInbox") > asked
                && view(R.id.ivInboxUnread).getVisibility() == View.INVISIBLE, 15000));
    }

    /** The home screen closed before its first banners and articles came: they are dropped. */
    @Test
    public void feedsArrivingAfterTheHomeScreenClosedAreDropped() throws Exception {
        // Both caches are cleared so that any banner found in them after the close must have come
        // from this run's late reply.
        CachedResponses.banner = null;
        CachedResponses.article = null;
        LoginActivity login = HomeSteps.startApp();
        AppHarness.find(login.getSupportFragmentManager(), CustomerLoginFragment.class).getView()
                .findViewById(R.id.guest_login_view).performClick();
        // Waits for the guest tap to request the home activity, whose intent is then used to build
        // it by hand.
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15000));
        // the home screen starts and is left before it is drawn: the replies wait on the main thread
        ActivityController<HomeActivity> closing = AppHarness.track(
                Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).create().start().resume());
        // Polls on real time for up to 5 s because the requests go out while the main looper is
        // not run, so their replies queue on the main thread.
        long end = System.currentTimeMillis() + 5000;
        while ((server.requestCount("GetBanner") == 0 || server.requestCount("GetArticleList") == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Exactly one article-list request came from this single home screen.
        assertEquals(1, server.requestCount("GetArticleList"));
        // Gives the replies time to arrive and queue before the screen is destroyed.
        Thread.sleep(300);
        // Destroys the home screen while its replies are still queued.
        closing.pause().stop().destroy();
        // The condition is never true, so the main looper runs for the full 300 ms, delivering the
        // queued replies to the destroyed screen; any exception there fails the test.
        AppHarness.runUntil(() -> false, 300);
        // The late banner reply still reaches the shared cache, with its three banners.
        assertEquals(3, CachedResponses.banner.getBanners().size());
    }

    // ---- job 2: login-state layout ----

    @Test
    public void guestPromptLogsInAboveTheTabsAndTheDashboardShowsAccounts() throws Exception {
        openAsGuest();
        assertEquals(View.VISIBLE, view(R.id.tvMemberLogin).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tvMemberRegister).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_dashboard_property).getVisibility());

        // The prompt's customer-login entry opens the login page tagged with the dashboard as its
        // source, and only the customer login, not the member one.
        view(R.id.tvCustomerLogin).performClick();
        LoginFragment login = waitTop(LoginFragment.class);
        assertEquals(DashboardStep.DASHBOARD_CUSTOMER_LOGIN, login.loginSource);
        assertNull(AppHarness.find(home.getSupportFragmentManager(), MemberLoginFragment.class));
        logInOnLoginScreen("80012345", "Passw0rd1");

        // After logging in, the dashboard swaps the prompt for the account cards.
        assertTrue(AppHarness.runUntil(() -> view(R.id.rv_dashboard_property).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, view(R.id.viewEncourageLogin).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivInbox).getVisibility());
        RecyclerView cards = (RecyclerView) view(R.id.rv_dashboard_property);
        // One card per entry in the stored customer account's info list; this account has three.
        assertEquals(SessionStore.getInstance().getCustomerAccount().getInfoList().size(), cards.getAdapter().getItemCount());
        assertEquals(3, cards.getAdapter().getItemCount());
        assertTrue(AppHarness.texts(cards.getChildAt(0)).contains("80012345"));
        cards.getChildAt(0).findViewById(R.id.viewPropertyInfo).performClick(); // a card opens its account
        waitTop(app.property.detail.AccountDetailFragment.class);
        closeTop();
        // The menu is rebuilt for a customer: eSunny futures and IPO instead of open account / online trade.
        assertEquals(text("prirarix_more_futures_eSunny"), AppHarness.texts(menu().getChildAt(4)).get(0));
        assertEquals(text("prirarix_more_ipo"), AppHarness.texts(menu().getChildAt(6)).get(0));
    }

    // ---- job 3: menu grid ----

    @Test
    public void guestMenuOpensPagesAndRiskAssessmentAsksForCustomerLogin() throws Exception {
        openAsGuest();
        // Positions follow the menu grid's order; the dialogs come from the app's own layout with
        // message_text, neg_button and pos_button.
        tapMenu(1); // Global Funds: a notice, then the trading-app question
        Dialog notice = AppHarness.shownDialog();
        assertEquals(home.getString(R.string.prirarix_global_fund_popup_dialog_msg), dialogMessage(notice));
        notice.findViewById(R.id.neg_button).performClick(); // a single button is the left one
        // Waits until a dialog is shown that is not the notice itself, compared by identity.
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null && AppHarness.shownDialog() != notice, 2000));
        assertEquals(text("prirarix_open_dialog_title"), dialogMessage(AppHarness.shownDialog()));
        AppHarness.shownDialog().findViewById(R.id.neg_button).performClick();

        tapMenu(3); // Edit Information: the open-account introduction for non-customers
        assertEquals(WebUrls.introductionPage.getLink(), openedPage().getLink());
        closeTop();

        tapMenu(4); // Open Account: the account-opening site, titled by its key
        WebRequest opening = openedPage();
        // The built URL adds the access path and the app's language as query parameters to the
        // page link.
        assertEquals(WebUrls.accountOpeningPage.getLink() + "?accesspath=app&language=en", WebUrls.INSTANCE.buildUrl(opening));
        assertTrue(AppHarness.texts(((Fragment) top()).getView()).contains(text("prirarix_dashboard_customer_registration")));
        closeTop();

        tapMenu(5); // Risk Assessment: customers only, so the customer login opens first
        LoginFragment login = waitTop(LoginFragment.class);
        assertEquals(DashboardStep.REQUEST_CUSTOMER_LOGIN_ONLY, login.loginSource);
        logInOnLoginScreen("80012345", "Passw0rd1");
        WebRequest risk = openedPage();
        assertEquals(WebUrls.riskAssessment.getLink(), risk.getLink());
        // After the login the risk page's query carries the access token just stored in the
        // session.
        assertTrue(WebUrls.INSTANCE.buildQuery(risk).contains("AccessToken=" + SessionStore.getInstance().getCustomerToken().getAccessToken()));
    }

    @Test
    public void customerMenuHandsOverToAppsAndOpensAccountPages() throws Exception {
        // Registers fake installed packages so the launcher intent for the trading app and http or
        // https view intents can resolve.
        AppHarness.install("com.tsci.bci", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        AppHarness.install("com.android.browser", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http", "https");
        openAsCustomer("80012345", "Passw0rd1");
        // Empties the intent queue after the login and home launches, so each read below returns
        // the tap's own intent.
        forgetStarted();

        tapMenu(0); // Global Stocks: confirm, then the installed trading app starts
        assertEquals(text("prirarix_open_dialog_title"), dialogMessage(AppHarness.shownDialog()));
        AppHarness.shownDialog().findViewById(R.id.pos_button).performClick();
        // Confirming starts the trading app registered above.
        assertEquals("com.tsci.bci", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

        tapMenu(4); // Futures (eSunny): a sheet naming the app; not installed, so its download page
        // The sheet is found by searching the latest dialog's window for its list.
        ListView sheet = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(AppHarness.runUntil(() -> sheet.getChildCount() == 1, 2000));
        assertEquals(text("prirarix_esunny_futures"), AppHarness.texts(sheet.getChildAt(0)).get(0));
        sheet.performItemClick(sheet.getChildAt(0), 0, 0);
        // The eSunny app is not installed, so picking it starts a view intent for the download
        // page, which the fake browser can handle.
        assertEquals(WebUrls.downloadPage.getLink(), shadowOf(home).getNextStartedActivity().getDataString());

        tapMenu(7); // Professional Investors: the PI form for this customer
        WebRequest pi = openedPage();
        assertEquals(WebUrls.professionalInvestorForm.getLink(), pi.getLink());
        // The query carries this customer's number from the login reply.
        assertTrue(WebUrls.INSTANCE.buildQuery(pi).contains("CusNo=C100001"));
    }

    @Test
    public void customerBarredFromPiGetsMessageInsteadOfForm() throws Exception {
        // This account's data bars it from the professional investor form.
        openAsCustomer("80020001", "Secret123");
        tapMenu(7);
        Dialog dialog = AppHarness.shownDialog();
        assertNotNull(dialog);
        assertEquals(text("prirarix_pi_forbidden"), dialogMessage(dialog));
        // No web page opens for the barred customer.
        assertFalse(top() instanceof WebViewFragment);
    }

    // ---- job 4: the More screen ----

    private MoreFragment openMore() {
        // Waits up to 5 s until the Other section lists its three entries, which tapMore later
        // reaches by index up to 2.
        view(R.id.btnMore).performClick();
        MoreFragment more = waitTop(MoreFragment.class);
        assertTrue(AppHarness.runUntil(() -> ((RecyclerView) more.getView().findViewById(R.id.viewSectionOther)
                .findViewById(R.id.rvItems)).getChildCount() == 3, 5000));
        return more;
    }

    /**
     * Finds the More screen, then the given section's list, and waits up to 5 s until the child at
     * the given position exists before tapping it.
     */
    private void tapMore(int section, int position) {
        MoreFragment more = AppHarness.find(home.getSupportFragmentManager(), MoreFragment.class);
        RecyclerView items = more.getView().findViewById(section).findViewById(R.id.rvItems);
        assertTrue(AppHarness.runUntil(() -> items.getChildCount() > position, 5000));
        items.getChildAt(position).performClick();
        AppHarness.runUntil(() -> true, 0); // lets the tap's posted work run
    }

    @Test
    public void customerMoreOpensServiceScreens() throws Exception {
        openAsCustomer("80012345", "Passw0rd1");
        openMore();

        tapMore(R.id.viewSectionTransition, 3); // Currency Exchange Request
        waitTop(app.currency.CurrencyExchangeFragment.class);
        closeTop();

        tapMore(R.id.viewSectionOperation, 1); // Shareholder Meeting Request
        waitTop(app.lorbetia.MeetingHistoryFragment.class);
        closeTop();

        tapMore(R.id.viewSectionOperation, 0); // Change Information: the customer's account page
        WebRequest info = openedPage();
        assertEquals(WebUrls.customerInfo.getLink(), info.getLink());
        assertTrue(WebUrls.INSTANCE.buildQuery(info).contains("CusNo=C100001"));
        closeTop();

        tapMore(R.id.viewSectionOther, 0); // Market Holidays: the PDF in the app's language
        // The PDF viewer receives the link under this argument key.
        assertEquals("http://files.example/app/MarketHoliday_EN.pdf",
                waitTop(app.pdf.download.PdfViewerFragment.class).getArguments().getString("PDF_LINK_KEY"));
        closeTop();

        tapMore(R.id.viewSectionOther, 2); // Smart Investment: the partner learning portal
        waitTop(app.webview.auth.YouYuAuthFragment.class);
        closeTop();

        tapMore(R.id.viewSectionOther, 1); // Fee Schedule: the English fee page, titled by its key
        assertEquals(WebUrls.marketNewsEnPage.getLink(), openedPage().getLink());
        assertTrue(AppHarness.texts(((Fragment) top()).getView()).contains(text("prirarix_more_fee_schedule")));
    }

    @Test
    public void guestMoreSendsCustomerScreensThroughCustomerLogin() throws Exception {
        openAsGuest();
        openMore();

        tapMore(R.id.viewSectionOperation, 0); // Change Information: the customer login page
        assertEquals(WebUrls.customerLogin.getLink(), openedPage().getLink());
        closeTop();

        tapMore(R.id.viewSectionOperation, 1); // Shareholder Meeting Request: customer login first
        assertEquals(DashboardStep.REQUEST_CUSTOMER_LOGIN_ONLY, waitTop(LoginFragment.class).loginSource);
        logInOnLoginScreen("80012345", "Passw0rd1");
        waitTop(app.lorbetia.MeetingHistoryFragment.class);
    }

    @Test
    public void moreTraderEntriesOpenSpTraderOrItsStorePage() throws Exception {
        openAsGuest();
        openMore();
        forgetStarted();

        tapMore(R.id.viewSectionStock, 1); // Futures: SP Trader is not installed, so offer its store page
        Dialog store = AppHarness.shownDialog();
        assertEquals(text("prirarix_to_app_store_dialog"), dialogMessage(store));
        // The store app is installed only after the dialog shows and before confirming, so the
        // market intent resolves when the confirm button starts it.
        AppHarness.install("com.android.vending", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        store.findViewById(R.id.pos_button).performClick();
        // The store intent names the trader app's package after the market scheme.
        assertEquals("market://details?id=hk.com.sharppoint.spmobile.sptraderprohd", shadowOf(home).getNextStartedActivity().getDataString());

        // Once the trader app is installed with its own scheme, the next entry opens it directly
        // instead of offering the store.
        AppHarness.install("hk.com.sharppoint.spmobile.sptraderprohd", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "sptraderprohd");
        tapMore(R.id.viewSectionStock, 3); // Stock Options: the installed SP Trader, options system
        assertEquals("sptraderprohd://login?systemId=BCM_O", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
