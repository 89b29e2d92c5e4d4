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

import app.links.ActionDialogs;
import app.links.ViewUtils;
import app.locale.LanguageManager;
import app.locale.LocaleConfig;
import app.locale.LocaleHolder;
import app.network.util.PasswordExpiredEvent;
import app.network.util.RedirectCustomerEvent;
import a.a.a.w.util.Wrapper;
import app.preference.SessionStore;
import app.form.mode.DialogManager;
import app.form.mode.LoadingDialog;
import app.form.mode.ProgressDialogHolder;
import app.ui.dialog.common.GeneralDialog;
import app.ui.dialog.common.NoNetworkDialog;
import app.webview.auth.AuthFragment;

import com.prirarix.servicebao.login.LoginActivity;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends s.a.b.e {
    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Sets FLAG_SECURE so the window content cannot be captured.
     */
    public void setSecureWindow() {
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE. The same value is passed as the mask so
        // that only this flag changes.
        getWindow().setFlags(8192, 8192);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Copies the configuration and overrides its locale before the activity inflates anything.
        // This way resources resolve in the saved language rather than the system one.
        if (base == null) {
            r.k.c.g.e("newBase");
            throw null;
        }
        super.attachBaseContext(base);
        Resources resources = base.getResources();
        r.k.c.g.b(resources, "newBase.resources");
        Configuration conf = resources.getConfiguration();
        Configuration config = new Configuration(conf);
        LanguageManager languageManager = LanguageManager.getInstance();
        r.k.c.g.b(languageManager, "Language.getInstance()");
        config.setLocale(languageManager.getSavedLocale());
        applyOverrideConfiguration(config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            r.k.c.g.e("newConfig");
            throw null;
        } else {
            // If the language manager is not ready, the exception is swallowed and the system
            // locale is passed through unchanged.
            try {
                LanguageManager languageManager = LanguageManager.getInstance();
                newConfig.setLocale(languageManager.getSavedLocale());
            } catch (IllegalStateException e) {
                int sdk = Build.VERSION.SDK_INT;
            }

            super.onConfigurationChanged(newConfig);
        }
    }

    @w.a.a.m(threadMode = ThreadMode.MAIN)
    public final void onPasswordExpiredEvent(PasswordExpiredEvent event) {
        if (event == null) {
            r.k.c.g.e("event");
            throw null;
        } else {
            GeneralDialog dialog = new GeneralDialog(this, "error_R0108", false, GeneralDialog.Companion.confirmAction(new PasswordExpiredAction()), null, 16);
            dialog.show();
        }
    }

    @w.a.a.m(threadMode = ThreadMode.MAIN)
    public final void onRedirectCustomer(RedirectCustomerEvent event) {
        if (event == null) {
            r.k.c.g.e("event");
            throw null;
        }
        // Moves to login only when the tokens were actually cleared. If clearTokens returns false,
        // the user stays on the current screen.
        if (SessionStore.getInstance().clearTokens()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @w.a.a.m(threadMode = ThreadMode.MAIN)
    public final <T> void onTokenExpiredEvent(Wrapper<T> event) {
        if (event == null) {
            r.k.c.g.e("event");
            throw null;
        } else {
            // When an auth fragment is on top, a re-login screen opens instead of the logout
            // dialog. After a confirmed result, the wrapped event value is posted again.
            if (q.a.q.a_2.h(this.getSupportFragmentManager()) instanceof AuthFragment) {
                ViewUtils.startForResult(this, 40005, new ReloginCallback(event));
            } else {
                GeneralDialog dialog = new GeneralDialog(this, "error_R0103", false, GeneralDialog.Companion.confirmAction(new LogoutAction()), null, 16);
                dialog.show();
            }
        }
    }

    @w.a.a.m(threadMode = ThreadMode.MAIN)
    public final void onStringEvent(LocaleHolder event) {
        if (event == null) {
            r.k.c.g.e("event");
            throw null;
        } else {
            w.a.a.c bus = s.a.a.b.a(this);
            String locale = event.locale;
            // The raw locale string is posted right away. The LocaleConfig that fragments react to
            // follows 200 ms later, after the keyboard has been hidden.
            bus.f(locale);
            // 16908290 is android.R.id.content, the root of the activity content.
            ViewUtils.hideKeyboard(this.findViewById(16908290));
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    w.a.a.c bus = s.a.a.b.a(BaseActivity.this);
                    String locale = event.locale;
                    LocaleConfig config = new LocaleConfig(locale);
                    bus.f(config);
                }
            }, 200L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreate the shared dialogs so they belong to the resumed activity
        DialogManager dialogManager = DialogManager.INSTANCE;
        a.h.b.c.b.a_2 loadingDialog = dialogManager.dialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            dialogManager.dialog = null;
        }
        (dialogManager.dialog = new LoadingDialog(this)).setCancelable(false);
        dialogManager.dialog.setCanceledOnTouchOutside(false);
        ProgressDialogHolder holder = ProgressDialogHolder.Companion.getInstance();
        a.h.b.c.b.a_2 networkDialog = holder.dialog;
        if (networkDialog != null) {
            networkDialog.d();
            holder.dialog = null;
        }
        holder.dialog = new NoNetworkDialog(this, null, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Registers with both the global bus and the per-activity bus between onStart and onStop,
        // so events posted while stopped are not delivered here.
        w.a.a.c.b().k(this);
        s.a.a.b.a(this).k(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        w.a.a.c.b().m(this);
        s.a.a.b.a(this).m(this);
    }

    @Override
    public AssetManager getAssets() {
        AssetManager manager = this.getResources().getAssets();
        r.k.c.g.b(manager, "resources.assets");
        return manager;
    }

    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        r.k.c.g.b(resource, "resources");
        Configuration config = resource.getConfiguration();
        Locale locale = LanguageManager.getInstance().getSavedLocale();
        Locale lan2 = null;
        int sdk = Build.VERSION.SDK_INT;
        // On API 24 and above, an empty locale list leaves lan2 null, which forces the saved
        // locale to be applied.
        if (sdk >= 24) {
            r.k.c.g.b(config, "configuration");
            LocaleList locales = config.getLocales();
            r.k.c.g.b(locales, "configuration.locales");
            boolean isEmpty = locales.isEmpty();
            if (!isEmpty) {
                LocaleList locales2 = config.getLocales();
                lan2 = locales2.get(0);
            }
        } else {
            lan2 = config.locale;
        }

        if (locale != null && !r.k.c.g.a(locale, lan2)) {
            if (sdk >= 24) {
                LocaleList localeList = new LocaleList(new Locale[]{locale});
                config.setLocales(localeList);
            } else {
                config.setLocale(locale);
            }

            DisplayMetrics metrics = resource.getDisplayMetrics();
            resource.updateConfiguration(config, metrics);
        }

        return resource;
    }

    private final class LogoutAction extends r.k.c.h implements r.k.b.a_2 {

        @Override
        public Object a() {
            // The loading dialog is dismissed after the logout attempt whether or not the tokens
            // were cleared.
            DialogManager.INSTANCE.show();
            if (SessionStore.getInstance().clearTokens()) {
                Context context = BaseActivity.this;
                if (context == null) {
                    r.k.c.g.e("context");
                    throw null;
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    BaseActivity.this.finish();
                }
            }

            DialogManager.INSTANCE.dismiss();
            return r.i.a;
        }

        LogoutAction() {
            super(0);
        }
    }

    private final class ReloginCallback extends r.k.c.h implements r.k.b.b {

        private final Wrapper<?> event;

        @Override
        public Object d(Object result) {
            // The result is true only when the started screen returned RESULT_OK.
            boolean isConfirmed = ((Boolean) result).booleanValue();
            if (isConfirmed) {
                w.a.a.c bus = s.a.a.b.a(BaseActivity.this);
                bus.f(event.value);
            }

            return r.i.a;
        }

        ReloginCallback(Wrapper<?> event) {
            super(1);
            this.event = event;
        }
    }

    private final class PasswordExpiredAction extends r.k.c.h implements r.k.b.a_2 {
        @Override
        public Object a() {
            ActionDialogs.openChangePasswordDefault(ActionDialogs.INSTANCE, BaseActivity.this, null, 2);
            return r.i.a;
        }

        PasswordExpiredAction() {
            super(0);
        }
    }
}
