package com.prirarix.servicebao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;

import app.locale.LanguageManager;
import app.preference.PreferenceHelper;
import app.preference.PrefsStore;
import app.preference.SessionStore;
import app.push.GetUiManager;

/**
 * Process start: hands the preference, session, language and push singletons their context
 * before the first activity reads them in attachBaseContext, and starts Flurry, which records the
 * analytics events.
 */
public final class ServiceBaoApp extends Application {

    @Override
    public void onCreate() {
        // The editor is taken from the preferences assigned just before it, so these lines keep
        // this order.
        super.onCreate();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        preferenceHelper.context = this;
        preferenceHelper.preferences = getSharedPreferences("servicebao", Context.MODE_PRIVATE);
        preferenceHelper.editor = preferenceHelper.preferences.edit();

        // The session store uses its own file, apart from "servicebao".
        SharedPreferences sessions = getSharedPreferences("servicebao_session", Context.MODE_PRIVATE);
        SessionStore sessionStore = SessionStore.getInstance();
        sessionStore.context = this;
        sessionStore.prefs = new PrefsStore(sessions);
        sessionStore.editor = sessionStore.prefs.edit();

        LanguageManager.getInstance().context = this;
        GetUiManager.companion.getInstance().context = this;
        // Flurry is started last, with its key from the string resource flurry_api_key.
        new FlurryAgent.Builder().build(this, getString(R.string.flurry_api_key));
    }
}
