/*
 * Activity that shows the login layout and picks its first fragment from a stored preference.
 * While IS_FIRST_APP_OPEN is true or missing it adds an IntroFragment; otherwise it adds a
 * LoginFragment. In each case the fragment is added to the login container only if the fragment
 * manager has no instance of that class yet.
 */
package com.prirarix.servicebao.login;

import app.login.ui.LoginFragment;
import app.adapter.BaseActivity;
import app.preference.PreferenceHelper;
import app.core.main.intro.IntroFragment;

import com.prirarix.servicebao.R;

import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.fragmentation.SupportHelper;

public final class LoginActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    public void initData() {
        PreferenceHelper preference = PreferenceHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preference, "AppPreference.getInstance()");

        // A missing key reads as true, so a fresh install starts at the intro. This method only
        // reads the flag and never changes it.
        if (preference.preferences.getBoolean("IS_FIRST_APP_OPEN", true)) {
            if (SupportHelper.findFragment(getSupportFragmentManager(), IntroFragment.class) == null) {
                addFragment(R.id.login_container, new IntroFragment());
            }
        } else {
            if (SupportHelper.findFragment(getSupportFragmentManager(), LoginFragment.class) == null) {
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(null);
                addFragment(R.id.login_container, loginFragment);
            }
        }
    }
}
