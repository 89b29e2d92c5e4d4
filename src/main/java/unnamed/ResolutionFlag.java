package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Indexes 0 and 1 behave the same, and invoke() returns Unit.INSTANCE for both. ZERO and ONE are shared
 * instances. Any other index makes invoke() throw NullPointerException.
 */
public final class ResolutionFlag extends Lambda<Unit> implements Function0<Unit> {
    public final int index;
    public static final ResolutionFlag ZERO = new ResolutionFlag(0);
    public static final ResolutionFlag ONE = new ResolutionFlag(1);

    public ResolutionFlag(int index) {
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
