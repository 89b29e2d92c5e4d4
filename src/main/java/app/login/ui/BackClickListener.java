package app.login.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public BackClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    /**
     * Answers the caller with RESULT_CANCELED and the original arguments before going back, so closing
     * counts as a cancelled login.
     */
    @Override
    public final void onClick(View it) {
        this.fragment.setFragmentResult(Activity.RESULT_CANCELED, this.fragment.getArguments());
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
