/*
 * Close-dialog action: when invoked, it calls pop() on the owner of the given LeaveWebViewDialog
 * and returns Unit.
 */
package app.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetCallback implements Function0<Unit> {
    public final LeaveWebViewDialog owner;

    @Override
    public Unit invoke() {
        owner.owner.pop();
        return Unit.INSTANCE;
    }

    public ResetCallback(LeaveWebViewDialog owner) {
        this.owner = owner;
    }
}
