package app.adapter;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Ignores the result of a successful task.
 */
public final class VoidSuccessListener<TResult> implements OnSuccessListener<Void> {
    /**
     * Shared listener for tasks whose success carries no value to act on.
     */
    public static final VoidSuccessListener INSTANCE = new VoidSuccessListener();

    @Override
    public final void onSuccess(Void result) {
    }
}
