package unnamed;

import r.k.b.a_2;

/**
 * Indexes 0 and 1 behave the same, and a() returns r.i.a for both. ZERO and ONE are shared
 * instances. Any other index makes a() throw NullPointerException.
 */
public final class ResolutionFlag extends r.k.c.h implements a_2 {
    public final int index;
    public static final ResolutionFlag ZERO = new ResolutionFlag(0);
    public static final ResolutionFlag ONE = new ResolutionFlag(1);

    public ResolutionFlag(int index) {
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
