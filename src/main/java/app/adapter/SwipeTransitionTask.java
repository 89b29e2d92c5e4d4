package app.adapter;

import android.support.v4.app.FragmentManager;

import s.a.b.a_2;
import s.a.b.d;
import s.a.b.l;
import s.a.b.w_2;

/**
 * Starts the requested fragment through the transaction the host builds for the given operation.
 */
public final class SwipeTransitionTask implements Runnable {

    public final BaseFragment host;
    public final BaseFragment.AnimDirection operation;
    public final d request;

    public SwipeTransitionTask(
            BaseFragment host, BaseFragment.AnimDirection operation, d request) {
        this.host = host;
        this.operation = operation;
        this.request = request;
    }

    @Override
    public final void run() {
        a_2 transaction = BaseFragment.createTransaction(host, operation);
        d target = request;
        a_2.a_3 extraTransaction = (a_2.a_3) transaction;
        // The target's extra state takes the transaction's value before any delegate call, so the
        // start logic sees it.
        target.c().o = extraTransaction.e;
        l delegate = extraTransaction.d;
        FragmentManager manager = extraTransaction.b();
        d from = extraTransaction.b;
        // Queue the start action first; the direct call below then runs with the same manager,
        // source and target, and zero values.
        delegate.f(manager, new w_2(delegate, 2, from, manager, target));
        delegate.d(manager, from, target, 0, 0, 0);
    }

}
