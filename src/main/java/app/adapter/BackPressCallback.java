/*
 * Left-icon click action for the web fragment's toolbar: it calls the host activity's
 * onBackPressed and does nothing when the fragment has no activity.
 */
package app.adapter;

import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackPressCallback implements Function0<Unit> {
    public final WebViewFragment fragment;

    @Override
    public Unit invoke() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }

    public BackPressCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }
}
