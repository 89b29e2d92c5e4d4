package unnamed;

import com.prirarix.servicebao.splash.SplashActivity;

import r.k.b.a_2;

/**
 * Kind 0 starts the SplashActivity flow and kind 1 continues it. _instance must be that activity.
 * Other kinds throw NullPointerException when a() runs.
 */
public final class SplashAction extends r.k.c.h implements a_2 {
    public final int kind;
    public final Object _instance;

    public SplashAction(int kind, Object instance) {
        super(0);
        this.kind = kind;
        this._instance = instance;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                SplashActivity.startFlow((SplashActivity)this._instance);
                return r.i.a;
            }

            case 1: {
                SplashActivity.continueFlow((SplashActivity)this._instance);
                return r.i.a;
            }

            default: {
                throw null;
            }
        }
    }
}
