package app.settings.security;

import android.view.View;

import app.adapter.BaseFragment;
import app.locale.LanguageManager;
import app.locale.LocaleConfig;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.preference.LoginType;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.ui.dialog.common.GeneralDialog;
import app.util.ViewUtils;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.TextView;

import java.util.HashMap;

/**
 * Security settings (opened from the profile tab): fingerprint login (customers who logged in with
 * their password on this device), push notifications, and the app language. The switches' and the
 * language sheet's listeners do the work; the profile updates they send answer here.
 */
public final class SecuritySettingsFragment extends BaseFragment implements ResponseListener<BaseAPIResponse, String> {
    /**
     * Language sheet rows, in the order LanguageItemListener reads them: English, Traditional
     * Chinese, Simplified Chinese.
     */
    public static final String[] LANGUAGE_KEYS = {"prirarix_profile_language_eng", "prirarix_profile_language_tc", "prirarix_profile_language_sc"};

    public HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security_settings;
    }

    @Override
    public void setupViews() {
        AppToolbar toolbar = (AppToolbar) getCachedView(R.id.toolbar);
        toolbar.setTitleKey("prirarix_profile_security");

        // The switches get their stored state before their listeners, so setting it sends nothing.
        SessionStore sessionStore = SessionStore.getInstance();
        View llFingerprint = getCachedView(R.id.llFingerprint);
        // Only customers with stored login info get the fingerprint row. For everyone else the row
        // is hidden and has no listener.
        if (sessionStore.getLoginType() == LoginType.CUSTOMER && sessionStore.getLoginInfo() != null) {
            ViewUtils.INSTANCE.makeVisible(llFingerprint);
            SwitchButton switchFingerprint = (SwitchButton) getCachedView(R.id.switchFingerprint);
            // The switch is on only while the stored login info is still valid.
            switchFingerprint.setChecked(sessionStore.isLoginInfoValid());
            switchFingerprint.setOnCheckedChangeListener(new FingerprintSwitchListener(this));
        } else {
            ViewUtils.INSTANCE.makeGone(llFingerprint);
        }

        SwitchButton switchPush = (SwitchButton) getCachedView(R.id.switchPush);
        // This is the same stored setting that GetUiManager.logServiceStatus reads.
        switchPush.setChecked(PreferenceHelper.getInstance().isPushEnabled());
        switchPush.setOnCheckedChangeListener(new PushSwitchListener(this));

        showCurrentLanguage();
        getCachedView(R.id.llLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Labels are read in the current language each time the sheet opens, so a language
                // change needs no rebuild here.
                String[] items = new String[LANGUAGE_KEYS.length];
                for (int i = 0; i < LANGUAGE_KEYS.length; i++) {
                    items[i] = PreferenceHelper.getInstance().getLanguageString(LANGUAGE_KEYS[i]);
                }
                // LanguageItemListener maps the clicked row index to a language, so the order of
                // LANGUAGE_KEYS is part of that contract.
                ActionSheetDialog dialog = new ActionSheetDialog(getContext(), items, null);
                dialog.setOnOperItemClickL(new LanguageItemListener(SecuritySettingsFragment.this, dialog));
                dialog.show();
            }
        });
    }

    public void showCurrentLanguage() {
        TextView tvLanguage = (TextView) getCachedView(R.id.tvLanguage);
        // LANGUAGE_KEYS is indexed by the locale's ordinal, so the locale enum must list English,
        // Traditional Chinese and Simplified Chinese in this order. A fourth value would run past
        // the array.
        tvLanguage.setTextFromKey(LANGUAGE_KEYS[LanguageManager.getInstance().getAppLocale().ordinal()]);
    }

    /**
     * After a language change every keyed text on the page is read again.
     */
    @Override
    public void onLanguageChangeEvent(LocaleConfig event) {
        super.onLanguageChangeEvent(event);
        if (getView() != null) {
            ViewUtils.INSTANCE.releaseViews(getView());
            // releaseViews would re-read the old locale's key for this line, so the line is set
            // again to name the new language.
            showCurrentLanguage();
        }
    }

    /**
     * The settings are already kept locally when the update is sent; nothing more to do.
     */
    @Override
    public void onSuccess(BaseAPIResponse response, String tag, HandledFlag handledFlag) {
    }

    @Override
    public void onError(BaseAPIResponse response, String tag, HandledFlag handledFlag) {
        // A refused update only shows the response's message; the switch stays as the user left
        // it.
        GeneralDialog.Companion.fromResponse(getContext(), response).show();
    }

    @Override
    public void onFailure(Throwable throwable, String tag, HandledFlag handledFlag) {
    }

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // As in the other fragments, a missing id is cached as null and looked up again.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
