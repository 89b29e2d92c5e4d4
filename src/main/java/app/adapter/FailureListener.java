/*
 * Shared failure listener for a Google Play services task: it ignores any non-null exception, and
 * a null one fails the Kotlin null check.
 */
package app.adapter;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class FailureListener implements OnFailureListener {
    public static final FailureListener INSTANCE = new FailureListener();

    @Override
    public final void onFailure(Exception exc) {
        if (exc != null) {
            return;
        }
        Intrinsics.checkNotNullParameter(exc, "it");
        throw null;
    }
}
