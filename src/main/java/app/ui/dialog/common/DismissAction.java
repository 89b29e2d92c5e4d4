/*
 * A shared no-op callback; a GeneralDialog button bound to it does nothing beyond the dismiss that
 * follows every click.
 */
package app.ui.dialog.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DismissAction INSTANCE = new DismissAction();

    public DismissAction() {
        super(0);
    }

    @Override public Unit invoke() {
        return Unit.INSTANCE;
    }
}
