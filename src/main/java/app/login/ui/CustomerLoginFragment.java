/*
 * Customer sign-in screen. setupViews fills the labels from text keys and wires the account field,
 * the password field and the guest, forgot-password and login buttons. It then shows either the
 * fingerprint panel or the account form, depending on whether SessionStore holds valid login info.
 * adjustSoftInput creates the LoginController and registers this fragment as its guest, account
 * and error listener, and the click listeners and onVisible all read that controller. Login
 * results come back through onGuestLoggedIn, onAccountLoaded and onError; a successful login
 * refreshes home data and then posts a sticky LoginResultEvent on the activity-scoped bus.
 * onVisible starts fingerprint authentication and onInvisible cancels it, both through the static
 * ActivityHelper.cancellationSignal.
 */
package app.login.ui;

import app.adapter.BaseFragment;
import app.analytics.EventTracker;
import app.dashboard.state.DashboardStep;
import app.dashboard.HomeWrapper;
import app.locale.LocaleConfig;
import app.fingerprint.auth.AccountListener;
import app.fingerprint.auth.FallbackAuthHandler;
import app.fingerprint.auth.GuestLoginListener;
import app.fingerprint.auth.LoginController;
import app.fingerprint.auth.LoginErrorListener;
import app.fingerprint.auth.LoginRequestTag;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.ui.dialog.common.GeneralDialog;
import app.util.ActivityHelper;
import app.util.FingerprintAuthCallback;
import app.util.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.LoginGuestResponse;
import com.prirarix.servicebao.widget.EditTextView;
import com.prirarix.servicebao.widget.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public final class CustomerLoginFragment extends BaseFragment
        implements GuestLoginListener, AccountListener, LoginErrorListener {

    /**
     * Created in adjustSoftInput for the current activity; both success callbacks call refreshHome
     * on it and post the login event only from its completion callback.
     */
    public HomeWrapper homeWrapper;
    /**
     * Set only in adjustSoftInput; the click listeners reach it through the static
     * getLoginWrapper, and onVisible reads its activity to look up the fingerprint service.
     */
    public LoginController loginWrapper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_login;
    }

    @Override
    public void setupViews() {
        EditTextView accountView = (EditTextView) findViewCached(R.id.member_account_view);
        EditText accountEditText = (com.prirarix.servicebao.widget.EditText) accountView.findCachedView(R.id.item_edittext);
        // Restricts the account field's keyboard to numeric input.
        accountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((EditTextView) findViewCached(R.id.member_password_view)).setType(EditTextView.InputType.PASSWORD);
        EditTextView passwordView = (EditTextView) findViewCached(R.id.member_password_view);
        EditText passwordEditText = (com.prirarix.servicebao.widget.EditText) passwordView.findCachedView(R.id.item_edittext);
        // Makes the keyboard's action key a send action, so the listener below can treat it as a
        // tap on login.
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        EditTextView passwordView2 = (EditTextView) findViewCached(R.id.member_password_view);
        ((com.prirarix.servicebao.widget.EditText) passwordView2.findCachedView(R.id.item_edittext))
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Send runs the same path as tapping login_view (LoginClickListener type 1).
                // Returning true consumes the event; any other action falls through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    ((TextView) findViewCached(R.id.login_view)).performClick();
                    return true;
                }
                return false;
            }
        });

        // Each label below is filled from a localized text key, and the null checks skip any of
        // these views that the layout does not contain.
        com.prirarix.servicebao.widget.TextView textView =
                (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.tvFingerPrintLogin);
        if (textView != null) {
            textView.setTextFromKey("prirarix_customer_login_fingerprint_an");
        }

        com.prirarix.servicebao.widget.TextView textView2 =
                (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.tvOr);
        if (textView2 != null) {
            textView2.setTextFromKey("prirarix_customer_login_or");
        }

        MaterialButton materialButton = (MaterialButton) findViewCached(R.id.btnLoginWithAccount);
        if (materialButton != null) {
            materialButton.setTextByKey("prirarix_customer_login_account_login");
        }

        EditTextView editTextView = (EditTextView) findViewCached(R.id.member_account_view);
        if (editTextView != null) {
            editTextView.setFormattedHint("prirarix_customer_login_account");
        }

        com.prirarix.servicebao.widget.TextView textView3 =
                (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.member_account_error_view);
        if (textView3 != null) {
            textView3.setTextFromKey("prirarix_customer_login_number_only");
        }

        EditTextView editTextView2 = (EditTextView) findViewCached(R.id.member_password_view);
        if (editTextView2 != null) {
            editTextView2.setFormattedHint("prirarix_customer_login_password");
        }

        ((com.prirarix.servicebao.widget.TextView) findViewCached(R.id.member_forget_password_view))
                .setHtmlTextWithKeyString("prirarix_customer_login_forget_password_an");

        com.prirarix.servicebao.widget.TextView textView4 =
                (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.login_view);
        if (textView4 != null) {
            textView4.setTextFromKey("prirarix_customer_login_login");
        }

        com.prirarix.servicebao.widget.TextView textView5 =
                (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.guest_login_view);
        if (textView5 != null) {
            textView5.setTextFromKey("prirarix_customer_login_guest_login");
        }

        com.prirarix.servicebao.widget.TextView textView6 =
                (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.tvRememberAccount);
        if (textView6 != null) {
            textView6.setTextFromKey("prirarix_customer_login_remember_account");
        }

        // setup view events
        Bundle bundle = getArguments();
        // 从`bundle`解出来会是`DashboardStep`对象。
        this.loginSource = (DashboardStep) (bundle != null ? bundle.getSerializable("LOGIN_SOURCE") : null);

        Button materialButton2 = (MaterialButton) findViewCached(R.id.btnLoginWithAccount);
        if (materialButton2 != null) {
            // Type 0 cancels any fingerprint scan, hides the fingerprint panel and shows the
            // account form.
            materialButton2.setOnClickListener(new LoginClickListener(0, this));
        }

        EditTextView accountEditTextView = (EditTextView) findViewCached(R.id.member_account_view);
        if (accountEditTextView != null) {
            AccountTextWatcher accountTextWatcher = new AccountTextWatcher(this);
            EditText editText = (com.prirarix.servicebao.widget.EditText) accountEditTextView.findCachedView(R.id.item_edittext);
            if (editText != null) {
                editText.addTextChangedListener(accountTextWatcher);
            }
        }

        TextView textView7 = (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.member_forget_password_view);
        if (textView7 != null) {
            // Opens the reset-password web page through the activity-scoped event bus.
            textView7.setOnClickListener(new ForgetPasswordClickListener(this));
        }

        TextView guestLoginView = (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.guest_login_view);
        if (guestLoginView != null) {
            DashboardStep source = this.loginSource;
            int ordinal;
            // Guest login is offered only without a source or for the first source step
            if (source != null && (ordinal = source.ordinal()) != 0) {
                // Ordinals 1 to 5 hide the button but keep its space. Any higher ordinal leaves
                // the layout's own visibility and attaches no click listener.
                if (ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 5) {
                    ViewUtils.INSTANCE.makeInvisible(guestLoginView);
                }
            } else {
                ViewUtils.INSTANCE.makeVisible(guestLoginView);
                guestLoginView.setOnClickListener(new GuestLoginClickListener(this));
            }
        }

        // 如果有有效的登录信息就用指纹登录
        SessionStore sessionStore = SessionStore.getInstance();
        // The same SessionStore check gates the scan in onVisible, so the fingerprint panel is
        // only shown when a scan can also start.
        if (sessionStore.isLoginInfoValid()) {
            LinearLayout view2 = (LinearLayout) findViewCached(R.id.llFingerprint);
            if (view2 != null) {
                ViewUtils.INSTANCE.makeVisible(view2);
            }

            View view3 = (LinearLayout) findViewCached(R.id.llCustomer);
            if (view3 != null && !ViewUtils.INSTANCE.isGone(view3)) {
                view3.setVisibility(View.GONE);
            }
        } else {
            View view4 = (LinearLayout) findViewCached(R.id.llFingerprint);
            if (view4 != null && (!ViewUtils.INSTANCE.isGone(view4))) {
                view4.setVisibility(View.GONE);
            }

            LinearLayout view5 = (LinearLayout) findViewCached(R.id.llCustomer);
            if (view5 != null) {
                ViewUtils.INSTANCE.makeVisible(view5);
            }
        }

        //点击记住用户名 的处理逻辑
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) findViewCached(R.id.cb);
        // The account is prefilled only when the box is already checked at setup. The stored value
        // is the JSON string that onAccountLoaded writes, so the account 12345 is stored as
        // "12345" and parsed back to 12345.
        boolean isChecked = appCompatCheckBox.isChecked();
        if (isChecked) {
            EditTextView editTextView3 = (EditTextView) findViewCached(R.id.member_account_view);
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            Gson gson = new Gson();
            String accountJson = preferenceHelper.preferences.getString("REMEMBER_CUSTOMER_ACCOUNT", "");
            String account = gson.fromJson(accountJson, String.class);
            editTextView3.setValue(account);
        }

        TextView loginView = (com.prirarix.servicebao.widget.TextView) findViewCached(R.id.login_view);
        if (loginView != null) {
            // Type 1 reads the account and password at click time and passes them to
            // LoginController.loginCustomer.
            loginView.setOnClickListener(new LoginClickListener(1, this));
        }
    }

    /**
     * Read from the LOGIN_SOURCE argument in setupViews. It is null when there are no arguments or
     * no such key, and the guest button treats null the same as ordinal 0.
     */
    public DashboardStep loginSource;

    @Override
    public void adjustSoftInput() {
        super.adjustSoftInput();
        FragmentActivity act = getActivity();
        // Each call builds a new controller and HomeWrapper for the current activity. Registering
        // this fragment as all three listeners routes the login responses back to the callbacks
        // below.
        LoginController controller = new LoginController(act);
        loginWrapper = controller;
        controller.guestListener = this;
        controller.accountListener = this;
        controller.errorListener = this;
        FragmentActivity act2 = getActivity();
        homeWrapper = new HomeWrapper(act2);
    }

    @Override
    public void onVisible() {
        LoginController loginWrapper = this.loginWrapper;
        Activity activity = loginWrapper.activity;
        FingerprintManager manager = (FingerprintManager) (activity != null ? activity.getSystemService(Context.FINGERPRINT_SERVICE) : null);
        // Authentication starts only when the device reports fingerprint hardware and SessionStore
        // holds valid login info.
        if (manager != null && manager.isHardwareDetected()) {
            SessionStore sessionStore = SessionStore.getInstance();
            if (sessionStore.isLoginInfoValid()) {
                Activity activity2 = loginWrapper.activity;
                FallbackAuthHandler fallbackAuthHandler = new FallbackAuthHandler(loginWrapper);
                // The signal is a static that LoginClickListener and FingerprintDialogFragment
                // also use. An existing signal is reused here; whoever cancels it sets it back to
                // null, so the next start creates a fresh one.
                if (ActivityHelper.cancellationSignal == null) {
                    ActivityHelper.cancellationSignal = new CancellationSignal();
                }
                FingerprintManager manager2 = (FingerprintManager) (activity2 != null ? activity2.getSystemService(Context.FINGERPRINT_SERVICE)
                        : null);
                if (manager2 != null) {
                    // FallbackAuthHandler is built from the controller and handed to
                    // FingerprintAuthCallback, which receives the scan results.
                    manager2.authenticate(null, ActivityHelper.cancellationSignal, 0,
                            new FingerprintAuthCallback(fallbackAuthHandler), null);
                }
            }
        }
    }

    @Override
    public void onGuestLoggedIn(LoginGuestResponse result, LoginRequestTag tag) {
        EventTracker.instance.trackEvent("Guest Login", null, null);
        // The sticky LoginResultEvent(true) is posted only after the home refresh completes, and a
        // subscriber that registers later still receives it.
        homeWrapper.refreshHome(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EventBusActivityScope.getDefault(getActivity()).postSticky(new LoginResultEvent(true));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Maps view ids to views found under getView(). It is cleared in onDestroyView and
     * clearCachedViews, so views from a destroyed layout are not handed out again.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onLanguageChangeEvent(LocaleConfig localeConfig) {
        super.onLanguageChangeEvent(localeConfig);
    }

    @Override
    public void onAccountLoaded(LoginRequestTag tag) {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) findViewCached(R.id.cb);
        // When the box is checked, the current account is saved as a JSON string for setupViews to
        // prefill. When it is unchecked, the saved entry is removed, so an unchecked successful
        // login forgets the account.
        if (appCompatCheckBox != null && appCompatCheckBox.isChecked()) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            String value = ((EditTextView) findViewCached(R.id.member_account_view)).getValue();
            String accountJson = new GsonBuilder().serializeNulls().create().toJson(value);
            preferenceHelper.editor.putString("REMEMBER_CUSTOMER_ACCOUNT", accountJson);
            preferenceHelper.editor.commit();
        } else {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            preferenceHelper.editor.remove("REMEMBER_CUSTOMER_ACCOUNT").commit();
        }
        EventTracker tracker = EventTracker.instance;
        Map map = Collections.singletonMap("LoginType", "Customer");
        // The customer login event carries LoginType Customer and is tagged with the user id
        // field.
        EventTracker.trackEventWithUserDefaults(tracker, "Customer Login", map,
                SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        homeWrapper.refreshHome(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FragmentActivity act = getActivity();
                // The event is posted only while the fragment is still attached to an activity.
                if (act != null) {
                    EventBusActivityScope.getDefault(act).postSticky(new LoginResultEvent(true));
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Cancels any running scan and clears the shared signal, so the next onVisible starts with
        // a new one.
        CancellationSignal cancellationSignal = ActivityHelper.cancellationSignal;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        ActivityHelper.cancellationSignal = null;
    }

    /**
     * Static accessor that the click listeners in this package use to reach the controller.
     */
    public static final LoginController getLoginWrapper(CustomerLoginFragment fragment) {
        return fragment.loginWrapper;
    }

    /**
     * Looks up the id in viewCache first, then under the fragment's root view, and caches the
     * result. A null result counts as a miss and is looked up again on the next call. When the
     * fragment has no view, null is returned and nothing is cached.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(i);
                viewCache.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onError(LoginRequestTag tag, String message) {
        // Every login error, whatever its tag, has its message mapped through
        // ViewUtils.getErrorMessage and is then shown in a GeneralDialog.
        String errorMsg = ViewUtils.INSTANCE.getErrorMessage(message);
        GeneralDialog generalDialog = new GeneralDialog(getContext(), errorMsg, true, null, null, 24);
        generalDialog.show();
    }

    @Override
    public void clearCachedViews() {
        // Empties viewCache so that later lookups go back to findViewById.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
