package unnamed;

import android.support.v4.app.FragmentActivity;

import app.analytics.EventTracker;
import app.dashboard.MoreFragment;
import app.util.ActionDialogs;

import r.k.b.a_2;

/**
 * Three entries show the same dialog and differ only in the recorded event name. _instance must be
 * a MoreFragment.
 */
public final class FundTransferAction extends r.k.c.h implements a_2 {
    public final int kind;
    public final Object _instance;

    public FundTransferAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this._instance = instance;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                EventTracker.trackEvent$default(EventTracker.instance, "Deposit", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity activity = ((MoreFragment) this._instance).getActivity();
                // Returns null instead of r.i.a when the fragment has no activity, so the caller
                // can tell no dialog was shown. The event is recorded either way.
                if (activity != null) {
                    ActionDialogs.showDialog$default(ActionDialogs.INSTANCE, activity, null, 2);
                    return r.i.a;
                } else {
                    return null;
                }
            }

            case 1: {

                EventTracker.trackEvent$default(EventTracker.instance, "Withdrawal", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity activity = ((MoreFragment) this._instance).getActivity();
                if (activity != null) {
                    ActionDialogs.showDialog$default(ActionDialogs.INSTANCE, activity, null, 2);
                    return r.i.a;
                } else {
                    return null;
                }
            }

            case 2: {


                EventTracker.trackEvent$default(EventTracker.instance, "Bank Transfer", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity activity = ((MoreFragment) this._instance).getActivity();
                if (activity != null) {
                    ActionDialogs.showDialog$default(ActionDialogs.INSTANCE, activity, null, 2);
                    return r.i.a;
                } else {
                    return null;
                }
            }

            // Other kinds throw NullPointerException when a() runs.
            default:
                throw null;
        }
    }
}
