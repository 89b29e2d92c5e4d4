/*
 * Handles two dashboard buttons by posting navigation requests. On click it builds a fresh
 * fragment, wraps it in a TransitionState and posts it on the EventBus scoped to the
 * DashboardFragment's activity, leaving the actual screen change to a subscriber on that bus. Kind
 * 0 opens More and records an event first; kind 1 opens the inbox without tracking.
 */
package unnamed;

import app.adapter.BaseFragment;
import app.analytics.EventTracker;
import app.dashboard.DashboardFragment;
import app.dashboard.MoreFragment;
import app.inbox.InboxFragment;
import app.ui.bottombar.TransitionState;

import android.view.View;

import kotlin.collections.SetsKt;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * One class serves two buttons. kind picks the action, and target must be a DashboardFragment
 * for both.
 */
public final class MoreClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MoreClickListener(int kind, Object instance) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "More", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                // The bus is looked up on each click from the fragment's current activity, so it
                // follows the activity the fragment is attached to.
                EventBus eventBus = EventBusActivityScope.getDefault(((DashboardFragment) this.target).getActivity());
                MoreFragment fragment = new MoreFragment();
                fragment.setArguments(null);
                TransitionState state = new TransitionState(fragment);
                // Only the More screen sets a transition; the inbox request keeps whatever
                // TransitionState uses by default.
                state.transition = BaseFragment.AnimDirection.VERTICAL_FROM_DOWN;
                eventBus.post(state);
                return;
            }
            case 1: {
                EventBus eventBus = EventBusActivityScope.getDefault(((DashboardFragment) this.target).getActivity());
                InboxFragment fragment = new InboxFragment();
                fragment.setArguments(null);
                eventBus.post(new TransitionState(fragment));
                return;
            }
            default:
                // Kinds other than 0 and 1 raise NullPointerException on click.
                throw null;
        }
    }
}
