/*
 * Keeps one process-wide holder for a NoNetworkDialog. Callers get it through
 * Companion.getInstance(), assign the dialog field, then call show() with a retry callback. show()
 * stores the callback on the dialog before showing it, so the dialog's dismiss listener runs the
 * latest one. It shows only a non-null dialog that is not already visible.
 */
package app.form.mode;

import android.util.Log;

import app.ui.dialog.common.NoNetworkDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Global dialog for showing network errors.
 */
public final class NoNetworkDialogHolder {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public NoNetworkDialog dialog;

    public final void show(final Function0<Unit> action) {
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

        public static NoNetworkDialogHolder getInstance() {
            // Double-checked locking relies on the volatile instance field. Static, so Kotlin
            // callers reach it through NoNetworkDialogHolder.Companion as Java callers do.
            if (instance == null) {
                synchronized (Companion.class) {
                    if (instance == null) {
                        instance = new NoNetworkDialogHolder();
                    }
                }
            }
            return instance;
        }
        public Companion(DefaultConstructorMarker marker) {}
    }

    /**
     * Written once under the Companion class lock; volatile so other threads see the fully built
     * holder.
     */
    public static volatile NoNetworkDialogHolder instance;
}
