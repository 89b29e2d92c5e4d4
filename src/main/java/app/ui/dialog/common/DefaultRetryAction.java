/*
 * A shared no-op callback with no arguments; NoNetworkDialog uses it as its retry action when mask
 * bit 2 is set.
 */
package app.ui.dialog.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultRetryAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultRetryAction INSTANCE = new DefaultRetryAction();

    public DefaultRetryAction() {
        super(0);
    }

    @Override public Unit invoke() {
        return Unit.INSTANCE;
    }
}
