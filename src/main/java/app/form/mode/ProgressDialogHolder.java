package app.form.mode;

import android.util.Log;

import app.ui.dialog.common.NoNetworkDialog;
import r.i;
import r.k.c.f;

/**
 * Global dialog for showing network errors.
 */
public final class ProgressDialogHolder {

    public static final Companion Companion = new Companion((f) null);

    public NoNetworkDialog dialog;

    /**
     * The retry action is replaced on every call, even if the dialog is already showing.
     */
    public final void show(final r.k.b.a_2<i> action) {
        if (this.dialog != null) {
            this.dialog.retryAction = action;
        }

        Log.d("dialog show", "show 1");
        Log.d("dialog show", "show");
        if (this.dialog != null &&  !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }


    public static final class Companion {

        public final ProgressDialogHolder getInstance() {
            // Double-checked locking relies on the volatile instance field.
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new ProgressDialogHolder();
                    }
                }
            }
            return instance;
        }
        public Companion(f marker) {}
    }

    public static volatile ProgressDialogHolder instance;
}
