package app.inbox;

import r.i;
import r.k.c.h;

/**
 * Dialog action that only closes the dialog; a single shared instance holds no state.
 */
public final class CancelAction extends h implements r.k.b.a_2 {
    public static final CancelAction INSTANCE = new CancelAction();

    public CancelAction() {
        super(0);
    }

    @Override
    public Object a() {
        return i.a;
    }
}
