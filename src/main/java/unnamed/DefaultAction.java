package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Indexes 0 and 1 both make invoke() return Unit.INSTANCE. ON_OPTION_SELECTED and ON_OPTION_UNSELECTED are
 * the shared instances the form options take when no callback is given. Any other index throws
 * NullPointerException.
 */
public final class DefaultAction extends Lambda<Unit> implements Function0<Unit> {
    public final int index;
    public static final DefaultAction ON_OPTION_SELECTED = new DefaultAction(0);
    public static final DefaultAction ON_OPTION_UNSELECTED = new DefaultAction(1);

    public DefaultAction(int index) {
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
