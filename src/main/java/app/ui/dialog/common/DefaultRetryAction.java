package app.ui.dialog.common;

import r.i;
import r.k.c.h;

/**
 * No-op retry, used when none is supplied.
 */
public final class DefaultRetryAction extends h implements r.k.b.a_2 {
    public static final DefaultRetryAction INSTANCE = new DefaultRetryAction();

    public DefaultRetryAction() {
        super(0);
    }

    @Override public Object a() {
        return i.a;
    }
}
