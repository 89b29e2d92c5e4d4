package app.core.main.intro;

import android.support.design.button.MaterialButton;
import android.view.View;

import app.adapter.BaseFragment;
import app.login.ui.LoginFragment;
import app.preference.PreferenceHelper;
import app.util.ViewUtils;

import com.prirarix.servicebao.R;

/**
 * Intro shown on the first open of the app. Its button clears IS_FIRST_APP_OPEN, so later opens
 * go straight to the login screen, and replaces the intro with the login screen.
 */
public final class IntroFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intro;
    }

    @Override
    public void setupViews() {
        MaterialButton startButton = (MaterialButton) getView().findViewById(R.id.btnIntroStart);
        ViewUtils.INSTANCE.setButtonTextFromKey(startButton, "prirarix_ok");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                // Without this flag the intro would show again on the next open.
                preferenceHelper.editor.putBoolean("IS_FIRST_APP_OPEN", false);
                // commit writes synchronously, so the flag is stored before the login screen
                // replaces this one.
                preferenceHelper.editor.commit();
                // startWithPop takes the intro off the stack, so back from login does not return
                // here.
                startWithPop(new LoginFragment());
            }
        });
    }
}
