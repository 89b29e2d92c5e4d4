/*
 * Shows who is logged in and wires the seven profile rows to one click class picked by row number.
 * setupViews attaches the listeners, and onStatusDependentEvent sets the name and the password row
 * from SessionStore's login type. Every view is reached through findCachedViewById, whose map
 * lasts until clearCachedViews. The rows open either a screen posted on the activity-scoped event
 * bus, a change-password dialog, a titled web page or the logout dialog.
 */
package app.settings;

import android.view.View;

import app.adapter.BaseActivity;
import app.adapter.BaseFragment;
import app.locale.LocaleConfig;
import app.login.ui.ReloadEvent;
import app.preference.LoginType;
import app.preference.SessionStore;
import app.settings.security.SecuritySettingsFragment;
import app.ui.bottombar.TransitionState;
import app.ui.dialog.common.DismissAction;
import app.ui.dialog.common.GeneralDialog;
import app.util.ActionDialogs;
import app.util.ViewUtils;
import app.web.WebUrls;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetMemberProfileResponse;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.TextView;

import java.util.HashMap;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * Profile tab (bottom bar position 4): who is logged in, and the rows for security settings,
 * password change, the shared information pages and logout.
 */
public final class ProfileFragment extends BaseFragment {
    /**
     * Filled lazily by findCachedViewById and emptied by clearCachedViews.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void setupViews() {
        AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
        toolbar.setTitleKey("bottom_bar_profile");
        // These numbers must match the switch cases in RowClickListener: 0 is security and 6 is
        // logout.
        findCachedViewById(R.id.tvSecurity).setOnClickListener(new RowClickListener(0));
        findCachedViewById(R.id.tvChangePassword).setOnClickListener(new RowClickListener(1));
        findCachedViewById(R.id.tvFaq).setOnClickListener(new RowClickListener(2));
        findCachedViewById(R.id.tvTnc).setOnClickListener(new RowClickListener(3));
        findCachedViewById(R.id.tvPrivacy).setOnClickListener(new RowClickListener(4));
        findCachedViewById(R.id.tvDisclaimer).setOnClickListener(new RowClickListener(5));
        findCachedViewById(R.id.tvLogout).setOnClickListener(new RowClickListener(6));
    }

    /**
     * Runs after setupViews and after every login: the name line and the password row follow the
     * login type (a guest has no password to change).
     */
    @Override
    public void onStatusDependentEvent(ReloadEvent event) {
        super.onStatusDependentEvent(event);
        TextView tvName = (TextView) findCachedViewById(R.id.tvProfileName);
        View tvChangePassword = findCachedViewById(R.id.tvChangePassword);
        // This returns without changes while the views cannot be found, for example when the
        // fragment has no view.
        if (tvName == null || tvChangePassword == null) {
            return;
        }
        SessionStore sessionStore = SessionStore.getInstance();
        LoginType loginType = sessionStore.getLoginType();
        // GUEST and CUSTOMER have their own branches; every other login type is shown from the
        // member profile.
        if (loginType == LoginType.GUEST) {
            tvName.setTextFromKey("prirarix_profile_guest");
            ViewUtils.INSTANCE.makeGone(tvChangePassword);
        } else if (loginType == LoginType.CUSTOMER) {
            // A customer is shown by the customer number in the session token. Without a token,
            // the name line is blank.
            tvName.setTextWithString(sessionStore.getCustomerToken() != null ? sessionStore.getCustomerToken().getCusNo() : "");
            ViewUtils.INSTANCE.makeVisible(tvChangePassword);
        } else {
            GetMemberProfileResponse.MemberProfile profile = sessionStore.getMemberProfile();
            // A missing member profile also leaves the name line blank rather than hiding it.
            tvName.setTextWithString(profile != null ? profile.getUserName() : "");
            ViewUtils.INSTANCE.makeVisible(tvChangePassword);
        }
    }

    @Override
    public void onLanguageChangeEvent(LocaleConfig event) {
        super.onLanguageChangeEvent(event);
        if (getView() != null) {
            ViewUtils.INSTANCE.releaseViews(getView());
        }
    }

    /**
     * Returns null without caching when the fragment has no view. A lookup that finds no view is
     * stored as null and searched again next time.
     */
    public View findCachedViewById(int id) {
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

    /**
     * Rows: 0 security settings, 1 change password, 2 FAQ, 3 terms and conditions, 4 privacy
     * policy, 5 disclaimer, 6 logout. Screens open full screen above the tabs (through the
     * activity bus), web pages titled like their rows.
     */
    public final class RowClickListener implements View.OnClickListener {
        public final int row;

        public RowClickListener(int row) {
            this.row = row;
        }

        @Override
        public void onClick(View view) {
            switch (row) {
                case 0:
                    // The fragment is not pushed here; the activity-scoped bus carries it to
                    // whatever in the activity handles TransitionState.
                    EventBusActivityScope.getDefault(getActivity()).post(new TransitionState(new SecuritySettingsFragment()));
                    break;
                case 1:
                    ActionDialogs.openChangePasswordDefault(ActionDialogs.INSTANCE, getActivity(), null, 2);
                    break;
                case 2:
                    openWebWithTitleKey(WebUrls.faqPage, "prirarix_profile_faq");
                    break;
                case 3:
                    openWebWithTitleKey(WebUrls.termsAndConditions, "prirarix_profile_tnc");
                    break;
                case 4:
                    openWebWithTitleKey(WebUrls.privacyPolicy, "prirarix_profile_privacy");
                    break;
                case 5:
                    openWebWithTitleKey(WebUrls.disclaimer, "prirarix_profile_disclaimer");
                    break;
                case 6:
                    // The cast means the confirm action needs the host to be a BaseActivity,
                    // because LogoutAction is its inner class. Cancel only dismisses.
                    new GeneralDialog(getContext(), "prirarix_profile_logout_dialog_title", false,
                            new GeneralDialog.ActionItem("prirarix_profile_logout", ((BaseActivity) getActivity()).new LogoutAction(), false),
                            new GeneralDialog.ActionItem("prirarix_profile_logou_cancel", DismissAction.INSTANCE, false)).show();
                    break;
            }
        }
    }
}
