/*
 * Handles taps on the deposit and withdrawal button by showing the shared action dialog on the
 * fragment's activity.
 */
package app.transactionrecord;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.util.ActionDialogs;

public final class DepositWithdrawalClickListener implements View.OnClickListener {
    public final TransactionRecordFragment fragment;

    public DepositWithdrawalClickListener(TransactionRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a late tap does nothing.
        if (activity != null) {
            ActionDialogs actionDialogs = ActionDialogs.INSTANCE;
            ActionDialogs.showDialogDefault(actionDialogs, activity, null, 2);
        }
    }
}
