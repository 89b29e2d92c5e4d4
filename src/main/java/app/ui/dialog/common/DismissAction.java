package app.ui.dialog.common;

import r.i;
import r.k.c.h;

/**
 * Does nothing; the button listener performs the dismiss itself.
 */
public final class DismissAction extends h implements r.k.b.a_2 {
    public static final DismissAction INSTANCE = new DismissAction();

    public DismissAction() {
        super(0);
    }

    @Override public Object a() {
        return i.a;
    }
}
