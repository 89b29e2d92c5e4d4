package unnamed;

import com.prirarix.servicebao.splash.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 starts the SplashActivity flow and kind 1 continues it. target must be that activity.
 * Other kinds throw NullPointerException when invoke() runs.
 */
public final class SplashAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public SplashAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                SplashActivity.startFlow((SplashActivity)this.target);
                return Unit.INSTANCE;
            }

            case 1: {
                SplashActivity.continueFlow((SplashActivity)this.target);
                return Unit.INSTANCE;
            }

            default: {
                throw null;
            }
        }
    }
}
