/*
 * Gives each subclass a secure window, a layout supplied by the subclass and the locale saved by
 * LanguageManager, which attachBaseContext, onConfigurationChanged and getResources each apply.
 * Between onStart and onStop the activity is registered on the global EventBus and on its own
 * scoped bus, where it handles password-expired, customer-redirect, token-expired and language
 * events on the main thread. Session events end in a dialog, the login screen or a re-login
 * started for result. A language event posts the locale, hides the keyboard and posts a
 * LocaleConfig for fragments 200 ms later. onResume rebinds the shared loading and no-network
 * dialogs to this activity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.ActionDialogs;
import app.util.ViewUtils;
import app.locale.LanguageManager;
import app.locale.LocaleConfig;
import app.locale.LocaleHolder;
import a.a.a.w.util.PasswordExpiredEvent;
import a.a.a.w.util.RedirectCustomerEvent;
import a.a.a.w.util.TokenExpiredEvent;
import app.preference.SessionStore;
import app.form.mode.DialogManager;
import app.form.mode.LoadingDialog;
import app.form.mode.NoNetworkDialogHolder;
import app.ui.dialog.common.GeneralDialog;
import app.ui.dialog.common.NoNetworkDialog;
import app.webview.auth.YouYuAuthFragment;

import com.prirarix.servicebao.login.LoginActivity;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportHelper;

import com.flyco.dialog.widget.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout and the data setup. onCreate calls setSecureWindow, then
 * setContentView with getLayoutId, then initData, in that order, so initData can already find the
 * layout's views.
 */
public abstract class BaseActivity extends SupportActivity {
    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Sets FLAG_SECURE so the window content cannot be captured.
     */
    public void setSecureWindow() {
        // The same value is passed as the mask so that only this flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Builds an override configuration from a copy of the base context's configuration with the
     * saved locale set, so the system's configuration object is left unchanged.
     * applyOverrideConfiguration is accepted only before this activity's resources are first used,
     * which is why it runs here, right after super.attachBaseContext.
     */
    @Override
    public void attachBaseContext(Context base) {
        // Intrinsics.checkNotNullParameter throws when given null, so the throw after it is never
        // reached. The same pattern guards the other parameters in this class.
        if (base == null) {
            Intrinsics.checkNotNullParameter(base, "newBase");
            throw null;
        }
        super.attachBaseContext(base);
        Resources resources = base.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "newBase.resources");
        Configuration conf = resources.getConfiguration();
        Configuration config = new Configuration(conf);
        LanguageManager languageManager = LanguageManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(languageManager, "Language.getInstance()");
        config.setLocale(languageManager.getSavedLocale());
        applyOverrideConfiguration(config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            throw null;
        } else {
            // If LanguageManager raises IllegalStateException, the exception is dropped and the
            // configuration goes to super unchanged.
            try {
                LanguageManager languageManager = LanguageManager.getInstance();
                newConfig.setLocale(languageManager.getSavedLocale());
            } catch (IllegalStateException e) {
            }

            super.onConfigurationChanged(newConfig);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPasswordExpiredEvent(PasswordExpiredEvent event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        } else {
            // The dialog's action runs PasswordExpiredAction, which opens the change-password
            // dialog while the user stays on this screen.
            GeneralDialog dialog = new GeneralDialog(this, "error_R0108", false, GeneralDialog.Companion.createAction(new PasswordExpiredAction()), null, 16);
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRedirectCustomer(RedirectCustomerEvent event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        }
        // The login screen opens and this activity finishes only when clearTokens reports success.
        // When it returns false, nothing changes.
        if (SessionStore.getInstance().clearTokens()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final <T> void onTokenExpiredEvent(TokenExpiredEvent<T> event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        } else {
            // With a YouYuAuthFragment on top, a screen is started for result under request code
            // 40005, and ReloginCallback reposts the event's payload if the result is true. On any
            // other screen the logout dialog is shown instead.
            if (SupportHelper.getTopFragment(this.getSupportFragmentManager()) instanceof YouYuAuthFragment) {
                // Asked even of a customer: the session on record is the one that expired.
                ViewUtils.startForResult(this, 40005, new ReloginCallback(event));
            } else {
                // The dialog's action is LogoutAction, which clears the tokens and returns to
                // LoginActivity.
                GeneralDialog dialog = new GeneralDialog(this, "error_R0103", false, GeneralDialog.Companion.createAction(new LogoutAction()), null, 16);
                dialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStringEvent(LocaleHolder event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        } else {
            EventBus bus = EventBusActivityScope.getDefault(this);
            LanguageManager.AppLocale locale = event.locale;
            // The locale is posted right away. The LocaleConfig that fragments react to
            // follows 200 ms later, after the keyboard has been hidden.
            bus.post(locale);
            ViewUtils.INSTANCE.hideKeyboard(this, this.findViewById(android.R.id.content));
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    EventBus bus = EventBusActivityScope.getDefault(BaseActivity.this);
                    LanguageManager.AppLocale locale = event.locale;
                    // LocaleConfig is the type BaseFragment.onLanguageChangeEvent subscribes to,
                    // so fragments on this activity's scoped bus redraw only after the delay.
                    LocaleConfig config = new LocaleConfig(locale);
                    bus.post(config);
                }
            }, 200L);
        }
    }

    public void addFragment(int containerId, ISupportFragment fragment) {
        // Fragmentation's loadRootFragment installs the fragment as the root of the container with
        // the given view id.
        loadRootFragment(containerId, fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreate the shared dialogs so they belong to the resumed activity
        DialogManager dialogManager = DialogManager.INSTANCE;
        // The previous dialog is dismissed and cleared first, so a dialog bound to an earlier
        // activity is neither left open nor reused.
        BaseDialog loadingDialog = dialogManager.dialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            dialogManager.dialog = null;
        }
        (dialogManager.dialog = new LoadingDialog(this)).setCancelable(false);
        // With cancelable and cancel-on-outside-touch both off, the user cannot close the loading
        // dialog with back or by tapping outside; code has to dismiss it.
        dialogManager.dialog.setCanceledOnTouchOutside(false);
        NoNetworkDialogHolder holder = NoNetworkDialogHolder.Companion.getInstance();
        BaseDialog networkDialog = holder.dialog;
        if (networkDialog != null) {
            networkDialog.superDismiss();
            holder.dialog = null;
        }
        holder.dialog = new NoNetworkDialog(this, null, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag is set before the content view, so the first frame drawn already carries
        // FLAG_SECURE.
        this.setSecureWindow();
        this.setContentView(this.getLayoutId());
        this.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration on both the global bus and this activity's scoped bus is paired with
        // unregistration in onStop, so events arrive only while the activity is started. EventBus
        // rejects a second register of the same subscriber unless it is unregistered in between.
        EventBus.getDefault().register(this);
        EventBusActivityScope.getDefault(this).register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        EventBusActivityScope.getDefault(this).unregister(this);
    }

    @Override
    public AssetManager getAssets() {
        // This goes through the overridden getResources, so the saved locale is applied before the
        // assets are handed out.
        AssetManager manager = this.getResources().getAssets();
        Intrinsics.checkExpressionValueIsNotNull(manager, "resources.assets");
        return manager;
    }

    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resource, "resources");
        Configuration config = resource.getConfiguration();
        Locale locale = LanguageManager.getInstance().getSavedLocale();
        Locale currentLocale = null;
        int sdk = Build.VERSION.SDK_INT;
        // On API 24 and above, an empty locale list leaves currentLocale null, which forces the saved
        // locale to be applied.
        if (sdk >= 24) {
            Intrinsics.checkExpressionValueIsNotNull(config, "configuration");
            LocaleList locales = config.getLocales();
            Intrinsics.checkExpressionValueIsNotNull(locales, "configuration.locales");
            boolean isEmpty = locales.isEmpty();
            if (!isEmpty) {
                currentLocale = locales.get(0);
            }
        } else {
            currentLocale = config.locale;
        }

        // Only a non-null saved locale that differs from the current first locale triggers an
        // update. For example, a saved fr_FR with a current en_US rewrites the configuration,
        // while a saved en_US with a current en_US returns the resources untouched.
        if (locale != null && !Intrinsics.areEqual(locale, currentLocale)) {
            if (sdk >= 24) {
                LocaleList localeList = new LocaleList(new Locale[]{locale});
                config.setLocales(localeList);
            } else {
                config.setLocale(locale);
            }

            DisplayMetrics metrics = resource.getDisplayMetrics();
            // updateConfiguration changes this Resources object in place, so the next call finds
            // the saved locale already current and skips this branch.
            resource.updateConfiguration(config, metrics);
        }

        return resource;
    }

    /**
     * Logout dialog action. It shows the shared loading dialog and clears the tokens. Only if that
     * succeeds does it start LoginActivity and finish this activity. The loading dialog is
     * dismissed either way.
     */
    public final class LogoutAction extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            DialogManager.INSTANCE.show();
            if (SessionStore.getInstance().clearTokens()) {
                Context context = BaseActivity.this;
                if (context == null) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    throw null;
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    BaseActivity.this.finish();
                }
            }

            DialogManager.INSTANCE.dismiss();
            return Unit.INSTANCE;
        }

        public LogoutAction() {
            // Arity 0 matches Function0, just as ReloginCallback passes 1 for Function1.
            super(0);
        }
    }

    private final class ReloginCallback extends Lambda implements Function1 {

        private final TokenExpiredEvent<?> event;

        @Override
        public Object invoke(Object result) {
            // The result must be a Boolean: null throws NullPointerException and any other type
            // throws ClassCastException.
            boolean isConfirmed = ((Boolean) result).booleanValue();
            if (isConfirmed) {
                EventBus bus = EventBusActivityScope.getDefault(BaseActivity.this);
                // The payload is posted on this activity's scoped bus, where any subscriber to its
                // type receives it.
                bus.post(event.value);
            }

            return Unit.INSTANCE;
        }

        ReloginCallback(TokenExpiredEvent<?> event) {
            super(1);
            this.event = event;
        }
    }

    private final class PasswordExpiredAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // Opens the change-password dialog through ActionDialogs on this activity.
            ActionDialogs.openChangePasswordDefault(ActionDialogs.INSTANCE, BaseActivity.this, null, 2);
            return Unit.INSTANCE;
        }

        PasswordExpiredAction() {
            super(0);
        }
    }
}
