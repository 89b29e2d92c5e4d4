/*
 * Handles a choice in the language action sheet. The list position picks a locale and a short
 * code. The code is logged, the locale is applied through LanguageManager and announced as a
 * LocaleHolder on the activity's event bus, and the sheet is closed. For some login types a
 * profile update is then sent, with the settings fragment as the response listener.
 */
package app.settings.security;

import app.analytics.EventTracker;
import app.locale.LanguageManager;
import app.locale.LocaleHolder;
import a.a.a.w.request.PushSettingRequest;
import a.a.a.w.request.ReceivePushRequest;
import app.network.servicebao.PostLoginApi;
import app.preference.SessionStore;

import android.view.View;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import kotlin.collections.SetsKt;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public final class LanguageItemListener implements OnOperItemClickL {
    public final ActionSheetDialog dialog;
    public final SecuritySettingsFragment fragment;

    public LanguageItemListener(SecuritySettingsFragment securitySettingsFragment, ActionSheetDialog languageDialog) {
        this.fragment = securitySettingsFragment;
        this.dialog = languageDialog;
    }

    @Override
    public final void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            String targetLanguage;
            LanguageManager.AppLocale appLocale;
            // Positions 0, 1 and 2 map to English, Traditional Chinese and Simplified Chinese, and
            // any other position falls back to English. This switch and the one below must stay in
            // step: position 1 gives TRADITIONAL_CHINESE and "TC", and position 7 gives ENGLISH
            // and "EN".
            switch (position) {
                case 0:
                    appLocale = LanguageManager.AppLocale.ENGLISH;
                    break;
                case 1:
                    appLocale = LanguageManager.AppLocale.TRADITIONAL_CHINESE;
                    break;
                case 2:
                    appLocale = LanguageManager.AppLocale.SIMPLIFIED_CHINESE;
                    break;
                default:
                    appLocale = LanguageManager.AppLocale.ENGLISH;
                    break;
            }
            EventTracker eventTracker = EventTracker.instance;
            switch (position) {
                case 0:
                    targetLanguage = "EN";
                    break;
                case 1:
                    targetLanguage = "TC";
                    break;
                case 2:
                    targetLanguage = "SC";
                    break;
                default:
                    targetLanguage = "EN";
                    break;
            }
            Map map = Collections.singletonMap("TargetLanguage", targetLanguage);
            EventTracker.trackEventWithUserDefaults(eventTracker, "Change Language", map,
                    SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
            LanguageManager.getInstance().context = this.fragment.getActivity();
            LanguageManager.getInstance().setLocale(appLocale);
            LocaleHolder localeHolder = new LocaleHolder(appLocale);
            // Subscribers on this activity-scoped bus receive the new locale only after setLocale
            // has already run.
            EventBusActivityScope.getDefault(this.fragment.getActivity()).post(localeHolder);
            this.dialog.dismiss();
            SecuritySettingsFragment fragment = this.fragment;
            Objects.requireNonNull(fragment);
            PostLoginApi api = new PostLoginApi();
            SessionStore sessions = SessionStore.getInstance();
            // Login-type ordinals 1 to 3 send a member update and ordinal 4 a customer update,
            // each under its own tag; 0 and any higher ordinal send nothing. Each request is built
            // by reflection from its no-argument constructor.
            int ordinal = sessions.getLoginType().ordinal();
            if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                if (ordinal == 4) {
                    ReceivePushRequest request = ReceivePushRequest.class.newInstance();
                    api.updateCustomerProfile(fragment, request, "TAG_CUSTOMER_UPDATE_LANGUAGE");
                }
            } else {
                PushSettingRequest request = PushSettingRequest.class.newInstance();
                api.updateMemberProfile(fragment, request, "TAG_MEMBER_UPDATE_LANGUAGE");
            }
        } catch (Throwable thrown) {
            // Any throwable, including the checked ones newInstance can raise, leaves the method
            // unchanged; sneakyThrow never returns, so this throw only marks the statement as
            // ending the method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from newInstance without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
