/*
 * Handles two buttons on the account detail screen. Each click records an event whose parameters
 * come from the fragment's buildTrackingParams(). Kind 0 pushes a TransactionRecordFragment
 * carrying the fragment's current accountInfo. Kind 1 shows the default action dialog when the
 * fragment is attached to an activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.analytics.EventTracker;
import app.property.detail.AccountDetailFragment;
import app.transactionrecord.TransactionRecordFragment;
import app.util.ActionDialogs;

import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;

import kotlin.collections.SetsKt;

/**
 * Both kinds require target to be an AccountDetailFragment.
 */
public final class StockTransactionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public StockTransactionClickListener(int kind, Object instance) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onClick(View v) {
        // target is cast on each click, so a wrong type fails with ClassCastException only when
        // clicked.
        switch (this.kind) {
            case 0: {

                // buildTrackingParams() runs on every click, so the parameters reflect the account
                // shown at that moment.
                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Click Stock Transaction", ((AccountDetailFragment)this.target).buildTrackingParams(), SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
                AccountDetailFragment detailFragment = ((AccountDetailFragment)this.target);
                GetCustomerAccountResponse.AccountInfo accountInfo = detailFragment.accountInfo;
                TransactionRecordFragment recordFragment = new TransactionRecordFragment();
                Bundle args = new Bundle();
                // putSerializable accepts null, so an unset accountInfo still opens the record
                // screen, just with no account in its arguments.
                args.putSerializable("BUNDLE_KEY_PROPERTY_INFO", accountInfo);
                recordFragment.setArguments(args);
                detailFragment.pushFragment(recordFragment);
                return;
            }
            case 1: {

                EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Click Deposit and withdrawal", ((AccountDetailFragment)this.target).buildTrackingParams(), SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
                FragmentActivity activity = ((AccountDetailFragment)this.target).getActivity();
                // A detached fragment shows nothing, but the event above has already been
                // recorded.
                if (activity != null) {
                    ActionDialogs.showDialogDefault(ActionDialogs.INSTANCE, activity, null, 2);
                    return;
                }

                return;

             }

            default:
                // Kinds other than 0 and 1 raise NullPointerException on click.
                throw null;
        }
    }
}
