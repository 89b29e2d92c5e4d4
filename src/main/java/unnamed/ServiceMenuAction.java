/*
 * Runs one entry of the service menu from a MoreFragment. Each kind first records an analytics
 * event with the user-ID field, then navigates. Kind 0 picks a market holiday PDF by app locale
 * and opens it in a PDF viewer. Kind 1 picks a fee table page by locale and opens it with a titled
 * web view. Kind 2 checks the session's login type to choose between the account-information page
 * and the customer login page. Locale and session are read from their singletons on every call, so
 * the result follows the current language and login state.
 */
package unnamed;

import app.web.WebUrls;
import app.adapter.BaseFragment;
import app.adapter.WebViewFragment;
import app.analytics.EventTracker;
import app.dashboard.MoreFragment;
import app.locale.LanguageManager;
import app.pdf.download.PdfViewerFragment;
import app.preference.LoginType;
import app.preference.SessionStore;

import com.prirarix.servicebao.web.AccountManagementParam;
import com.prirarix.servicebao.web.WebRequest;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * kind selects one menu entry, and target must be a MoreFragment for every kind. Other kinds
 * throw NullPointerException.
 */
public final class ServiceMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public ServiceMenuAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Market Holiday", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                MoreFragment moreFragment = (MoreFragment)this.target;
                LanguageManager languageManager = LanguageManager.getInstance();
                // Throws with this message if getInstance() returned null, before any navigation.
                Intrinsics.checkExpressionValueIsNotNull(languageManager, "Language.getInstance()");
                WebRequest holidayRequest;
                // Ordinals 0, 1 and 2 map to the EN, TW and CN files. Any other ordinal throws
                // NoWhenBranchMatchedException after the event has been recorded.
                switch(languageManager.getAppLocale().ordinal()) {
                    case 0:
                        // Only getLink() of this request is used below; the other constructor
                        // arguments do not reach the PDF viewer.
                        holidayRequest = new WebRequest("http://files.example/app/MarketHoliday_EN.pdf", null, false, null, false, false, null, 126);
                        break;
                    case 1:
                        holidayRequest = new WebRequest("http://files.example/app/MarketHoliday_TW.pdf", null, false, null, false, false, null, 126);
                        break;
                    case 2:
                        holidayRequest = new WebRequest("http://files.example/app/MarketHoliday_CN.pdf", null, false, null, false, false, null, 126);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // The viewer is opened from the More fragment with the vertical-from-below
                // animation used for menu screens.
                BaseFragment.navigateFragmentDefault(moreFragment, PdfViewerFragment.newInstance(holidayRequest.getLink()), BaseFragment.AnimDirection.VERTICAL_FROM_DOWN, 0, 4, null);
                return Unit.INSTANCE;
            }

            case 1: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Fee Tables", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                MoreFragment moreFragment = (MoreFragment)this.target;
                WebRequest webRequest;


                LanguageManager languageManager = LanguageManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(languageManager, "Language.getInstance()");
                // Same ordinal mapping as the holiday case; here shared WebUrls requests are
                // chosen instead of new ones.
                switch(languageManager.getAppLocale().ordinal()) {
                    case 0:
                        webRequest = WebUrls.marketNewsEnPage;
                        break;
                    case 1:
                        webRequest = WebUrls.marketNewsTwPage;
                        break;
                    case 2:
                        webRequest = WebUrls.marketNewsCnPage;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }



                // The page title comes from the "prirarix_more_fee_schedule" string key, not from
                // the loaded page.
                moreFragment.openWebWithTitleKey(webRequest, "prirarix_more_fee_schedule");
                return Unit.INSTANCE;

            }

            case 2: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Change Information", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                SessionStore sessionStore = SessionStore.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(sessionStore, "Sessions.getInstance()");
                // Only a CUSTOMER login reaches account information; any other login type,
                // including none, is sent to the customer login page.
                if (sessionStore.getLoginType() == LoginType.CUSTOMER) {
                    MoreFragment moreFragment = (MoreFragment)this.target;
                    WebRequest customerInfo = WebUrls.customerInfo;
                    // setRequest is called on the shared WebUrls.customerInfo instance itself, not
                    // a copy, on every invocation before it is opened.
                    customerInfo.setRequest(new AccountManagementParam(null, 1));
                    // Shown with the page's own title (SHOW_URL_TITLE); the login page below
                    // passes null for the title mode.
                    BaseFragment.openWebPageDefault(moreFragment, customerInfo, WebViewFragment.TitleMode.SHOW_URL_TITLE, null, null, 12, null);
                } else {
                    MoreFragment moreFragment = (MoreFragment)this.target;
                    BaseFragment.openWebPageDefault(moreFragment, WebUrls.customerLogin, null, null, null, 14, null);
                }
                return Unit.INSTANCE;

            }

            default: {
                throw null;
            }
        }
    }
}
