/*
 * Pairs a fragment with its animation direction, which starts as HORIZONTAL_FROM_RIGHT and may be
 * reassigned.
 */
package app.ui.bottombar;

import app.adapter.BaseFragment;

public final class TransitionState {
    public BaseFragment.AnimDirection transition;
    public final BaseFragment fragment;

    public TransitionState(BaseFragment fragment) {
        this.fragment = fragment;
        this.transition = BaseFragment.AnimDirection.HORIZONTAL_FROM_RIGHT;
    }
}
