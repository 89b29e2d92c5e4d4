/*
 * Reacts to bottom bar tab changes. For tabs 0 to 4 it logs a navigation event carrying the user
 * id field. It then switches the host's visible child fragment from the last tab to the new one,
 * both taken from the host's tabs list by index. Tab 1 is gated: the switch waits for
 * ViewUtils.requestCustomerCheck with request code 40001. A false result sets the bar back to the
 * previous tab.
 */
package app.ui.bottombar;

import android.support.v4.app.FragmentActivity;

import app.analytics.EventTracker;
import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 处理底部tab点击事件
 */
public final class BottomBarTabListener implements BottomBar.OnTabSelectedListener {
    public final BottomBarFragment hostFragment;

    public BottomBarTabListener(BottomBarFragment fragment) {
        hostFragment = fragment;
    }

    @Override
    public void onTabSelected(final int position, final int lastPosition) {
        // Positions outside 0 to 4 log nothing but still reach the fragment switch below, so tabs
        // must hold an entry for every position the bar reports.
        switch (position) {
            case 0:
                // Mask 10 clears the map and forces timed to false, so the event sends only its
                // name and the ID_BY_USERID field.
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Go to Home", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                break;
            case 1:
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Go to History", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                break;
            case 2:
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Go to Inquiry", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                break;
            case 3:
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Go to Introduction", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                break;
            case 4:
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Go to Profile", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                break;
        }
        if (position != 1) {
            BottomBarFragment host = this.hostFragment;
            ISupportFragment showFragment = host.tabs.get(position);
            ISupportFragment hideFragment = this.hostFragment.tabs.get(lastPosition);
            // The switch runs on the host's child fragment manager, where the tabs live.
            host.showHideFragment(showFragment, hideFragment);
        } else {
            // Without an attached activity, selecting tab 1 neither switches fragments nor reverts
            // the bar.
            final FragmentActivity fragmentActivity = hostFragment.getActivity();
            if (fragmentActivity != null) {
                // Tab 1 is shown only after the request-code check succeeds; otherwise the bar goes back to the last tab.
                ViewUtils.INSTANCE.requestCustomerCheck(fragmentActivity, 40001, new Function1() {
                    @Override
                    public Object invoke(Object resultOk) {
                        // position and lastPosition are final so this callback can use them after
                        // onTabSelected returns.
                        if ((Boolean) resultOk) {
                            BottomBarFragment host = hostFragment;
                            ISupportFragment showFragment = host.tabs.get(position);
                            ISupportFragment hideFragment = hostFragment.tabs.get(lastPosition);
                            host.showHideFragment(showFragment, hideFragment);
                        } else {
                            ((BottomBar) fragmentActivity.findViewById(R.id.bottomBar)).setCurrentItem(lastPosition);
                        }
                        // Function1 must return a value; Unit stands for none.
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    /**
     * The switch in onTabSelected already hides the old tab, so nothing is done here.
     */
    @Override
    public void onTabUnselected(int position) {

    }

    /**
     * The current tab stays shown and no event is logged.
     */
    @Override
    public void onTabReselected(int position) {

    }

}
