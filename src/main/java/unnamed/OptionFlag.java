package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Indexes 0 and 1 both return Unit.INSTANCE from invoke(). ZERO and ONE are shared instances. Any other index
 * throws NullPointerException.
 */
public final class OptionFlag extends Lambda<Unit> implements Function0<Unit> {
    public final int index;
    public static final OptionFlag ZERO = new OptionFlag(0);
    public static final OptionFlag ONE = new OptionFlag(1);

    public OptionFlag(int index) {
        super(0);
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0: {

                return Unit.INSTANCE;
            }

            case 1: {

                return Unit.INSTANCE;
            }

            default: {
                throw null;
            }
        }
    }
}
