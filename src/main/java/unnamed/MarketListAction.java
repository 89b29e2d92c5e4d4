/*
 * Menu action for market entries. invoke() records an analytics event named after the entry with
 * the user-ID tracking field, then acts through the MoreFragment's host activity: it opens a
 * dialog, a trader page or a sheet. kind and target are set once at construction and nothing else
 * is kept, so an instance can be invoked repeatedly with the same effect. Callers receive
 * Unit.INSTANCE when the action ran and null when it could not.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import app.analytics.EventTracker;
import app.dashboard.MoreFragment;
import app.util.ActionDialogs;
import app.util.TraderPage;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kinds 0 and 3 show the dialog, 1 and 4 open a trader page, and 2 shows a sheet. target must
 * be a MoreFragment.
 */
public final class MarketListAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Fixed at construction; invoke() switches on it on every call.
     */
    public final int kind;
    public final Object target;

    public MarketListAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final Unit invoke() {
        // The event is recorded before target is cast, so a target that is not a MoreFragment
        // throws ClassCastException after the event has already been sent.
        switch (this.kind) {
            case 0: {
                    EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Global Funds", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                    FragmentActivity fundsActivity = ((MoreFragment) this.target).getActivity();
                    // Every kind records its event first. It then returns null without acting if
                    // the fragment is detached, and Unit.INSTANCE otherwise.
                    if (fundsActivity != null) {

                        ActionDialogs.showDialogDefault(ActionDialogs.INSTANCE, fundsActivity, null, 2);
                        return Unit.INSTANCE;
                    } else {
                        return null;
                    }

            }

            case 1: {
                // Futures uses the "SP_TRADER_FUTURES" key with TraderPage.DEFAULT; kind 4 differs
                // only in event name and the "SP_TRADER_OPTIONS" key.
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Futures", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity futuresActivity = ((MoreFragment) this.target).getActivity();
                if (futuresActivity != null) {
                    ActionDialogs.INSTANCE.openTraderPage(futuresActivity, "SP_TRADER_FUTURES", TraderPage.DEFAULT);
                    return Unit.INSTANCE;
                }
                // Reached only when getActivity() is null, giving the same null result as the
                // other kinds.
                return null;

            }

            case 2: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Futures eSunny", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity esunnyActivity = ((MoreFragment) this.target).getActivity();
                if (esunnyActivity != null) {
                    // Kind 2 alone uses showSheetDefault; kinds 0 and 3 call showDialogDefault
                    // with the same arguments.
                    ActionDialogs.showSheetDefault(ActionDialogs.INSTANCE, esunnyActivity, null, 2);
                    return Unit.INSTANCE;
                }
                return null;

            }

            case 3: {
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "IPO", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity ipoActivity = ((MoreFragment) this.target).getActivity();
                if (ipoActivity != null) {
                    // Apart from the event name, this kind behaves exactly like kind 0.
                    ActionDialogs.showDialogDefault(ActionDialogs.INSTANCE, ipoActivity, null, 2);
                    return Unit.INSTANCE;
                } else {
                    return null;
                }

            }

            case 4: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Stock Options", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity optionsActivity = ((MoreFragment) this.target).getActivity();
                if (optionsActivity != null) {
                    ActionDialogs.INSTANCE.openTraderPage(optionsActivity, "SP_TRADER_OPTIONS", TraderPage.DEFAULT);
                    return Unit.INSTANCE;
                } else {
                    return null;
                }

            }

            default:
                // Other kinds throw NullPointerException when invoke() runs.
                throw null;
        }
    }
}
