package app.login.ui;

import android.view.View;

/**
 * A screen whose views can be looked up by id (through its view cache).
 */
public interface ViewFinder {
    /**
     * ResetPasswordFragment answers this from its findViewCached cache.
     */
    View findCachedViewById(int id);
}
