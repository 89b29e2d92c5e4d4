package unnamed;

import r.k.b.a_2;

/**
 * Indexes 0 and 1 both make a() return r.i.a. ZERO and ONE are shared instances. Any other index
 * throws NullPointerException.
 */
public final class DefaultAction extends r.k.c.h implements a_2 {
    public final int index;
    public static final DefaultAction ZERO = new DefaultAction(0);
    public static final DefaultAction ONE = new DefaultAction(1);

    public DefaultAction(int index) {
        super(0);
        this.index = index;
    }

    @Override
    public final Object a() {
        switch (this.index) {
            case 0: {

                return r.i.a;
            }

            case 1: {

                return r.i.a;
            }

            default: {
                throw null;
            }
        }
    }
}
