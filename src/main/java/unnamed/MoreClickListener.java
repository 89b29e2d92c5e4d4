package unnamed;

import app.adapter.BaseFragment;
import app.analytics.EventTracker;
import app.dashboard.DashboardFragment;
import app.dashboard.MoreFragment;
import app.inbox.InboxFragment;
import app.ui.bottombar.TransitionState;

import android.view.View;

/**
 * One class serves two buttons. kind picks the action, and _instance must be a DashboardFragment
 * for both.
 */
public final class MoreClickListener implements View.OnClickListener {
    public final int kind;
    public final Object _instance;

    public MoreClickListener(int kind, Object instance) {
        this.kind = kind;
        this._instance = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // Kind 0 records the "More" event before opening MoreFragment, which enters
                // vertically from below.
                EventTracker.trackEvent$default(EventTracker.instance, "More", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                w.a.a.c eventBus = s.a.a.b.a(((DashboardFragment) this._instance).getActivity());
                MoreFragment fragment = new MoreFragment();
                fragment.setArguments(null);
                TransitionState state = new TransitionState(fragment);
                state.movement = BaseFragment.AnimDirection.VERTICAL_FROM_DOWN;
                eventBus.f(state);
                return;
            }
            case 1: {
                // Kind 1 records no event, and its state keeps the default movement.
                w.a.a.c eventBus = s.a.a.b.a(((DashboardFragment) this._instance).getActivity());
                InboxFragment fragment = new InboxFragment();
                fragment.setArguments(null);
                eventBus.f(new TransitionState(fragment));
                return;
            }
            default:
                // throw null raises NullPointerException, so any other kind fails on click rather
                // than being ignored.
                throw null;
        }
    }
}
