package app.adapter;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Starts the requested fragment through the transaction the host builds for the given operation.
 */
public final class SwipeTransitionTask implements Runnable {

    public final BaseFragment host;
    public final BaseFragment.AnimDirection operation;
    public final ISupportFragment request;

    public SwipeTransitionTask(
            BaseFragment host, BaseFragment.AnimDirection operation, ISupportFragment request) {
        this.host = host;
        this.operation = operation;
        this.request = request;
    }

    @Override
    public final void run() {
        ExtraTransaction transaction = BaseFragment.createTransaction(host, operation);
        ISupportFragment target = request;
        // The target is started and the host is popped from the stack in the same step.
        transaction.startWithPop(target);
    }

}
