package unnamed;

import android.support.v4.app.FragmentActivity;

import app.analytics.EventTracker;
import app.dashboard.MoreFragment;
import app.util.ActionDialogs;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Three entries show the same dialog and differ only in the recorded event name. target must be
 * a MoreFragment.
 */
public final class FundTransferAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public FundTransferAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Deposit", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity activity = ((MoreFragment) this.target).getActivity();
                // Returns null instead of Unit.INSTANCE when the fragment has no activity, so the caller
                // can tell no dialog was shown. The event is recorded either way.
                if (activity != null) {
                    ActionDialogs.showDialogDefault(ActionDialogs.INSTANCE, activity, null, 2);
                    return Unit.INSTANCE;
                } else {
                    return null;
                }
            }

            case 1: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Withdrawal", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity activity = ((MoreFragment) this.target).getActivity();
                if (activity != null) {
                    ActionDialogs.showDialogDefault(ActionDialogs.INSTANCE, activity, null, 2);
                    return Unit.INSTANCE;
                } else {
                    return null;
                }
            }

            case 2: {


                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Bank Transfer", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity activity = ((MoreFragment) this.target).getActivity();
                if (activity != null) {
                    ActionDialogs.showDialogDefault(ActionDialogs.INSTANCE, activity, null, 2);
                    return Unit.INSTANCE;
                } else {
                    return null;
                }
            }

            // Other kinds throw NullPointerException when invoke() runs.
            default:
                throw null;
        }
    }
}
