package unnamed;

import android.support.v4.app.FragmentActivity;

import app.analytics.EventTracker;
import app.dashboard.MoreFragment;
import app.util.ActionDialogs;
import app.util.TraderPage;

import r.k.b.a_2;

/**
 * Kinds 0 and 3 show the dialog, 1 and 4 open a trader page, and 2 shows a sheet. _instance must
 * be a MoreFragment.
 */
public final class MarketListAction extends r.k.c.h implements a_2 {
    public final int kind;
    public final Object _instance;

    public MarketListAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this._instance = instance;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                    EventTracker.trackEvent$default(EventTracker.instance, "Global Funds", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                    FragmentActivity fundsActivity = ((MoreFragment) this._instance).getActivity();
                    // Every kind records its event first. It then returns null without acting if
                    // the fragment is detached, and r.i.a otherwise.
                    if (fundsActivity != null) {

                        ActionDialogs.showDialog$default(ActionDialogs.INSTANCE, fundsActivity, null, 2);
                        return r.i.a;
                    } else {
                        return null;
                    }

            }

            case 1: {
                EventTracker.trackEvent$default(EventTracker.instance, "Futures", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity futuresActivity = ((MoreFragment) this._instance).getActivity();
                if (futuresActivity != null) {
                    // The page key is the only difference between kinds 1 and 4.
                    ActionDialogs.INSTANCE.openTraderPage(futuresActivity, "SP_TRADER_FUTURES", TraderPage.DEFAULT);
                    return r.i.a;
                }
                return null;

            }

            case 2: {

                EventTracker.trackEvent$default(EventTracker.instance, "Futures eSunny", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity esunnyActivity = ((MoreFragment) this._instance).getActivity();
                if (esunnyActivity != null) {
                    ActionDialogs.showSheet$default(ActionDialogs.INSTANCE, esunnyActivity, null, 2);
                    return r.i.a;
                }
                return null;

            }

            case 3: {
                EventTracker.trackEvent$default(EventTracker.instance, "IPO", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity ipoActivity = ((MoreFragment) this._instance).getActivity();
                if (ipoActivity != null) {
                    ActionDialogs.showDialog$default(ActionDialogs.INSTANCE, ipoActivity, null, 2);
                    return r.i.a;
                } else {
                    return null;
                }

            }

            case 4: {

                EventTracker.trackEvent$default(EventTracker.instance, "Stock Options", null, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 10);
                FragmentActivity optionsActivity = ((MoreFragment) this._instance).getActivity();
                if (optionsActivity != null) {
                    ActionDialogs.INSTANCE.openTraderPage(optionsActivity, "SP_TRADER_OPTIONS", TraderPage.DEFAULT);
                    return r.i.a;
                } else {
                    return null;
                }

            }

            default:
                // Other kinds throw NullPointerException when a() runs.
                throw null;
        }
    }
}
