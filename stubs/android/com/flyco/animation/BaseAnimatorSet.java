/*
 * Stand-in for FlycoAnimation (com.flyco.animation:FlycoAnimation_Lib), class BaseAnimatorSet.
 * The library is not served here; own code on android.animation, only what the app uses.
 */
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/** An animation played on a view; subclasses fill animatorSet in setAnimation. */
public abstract class BaseAnimatorSet {
    protected long duration = 200;
    protected AnimatorSet animatorSet = new AnimatorSet();
    private Animator.AnimatorListener listener;

    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Listener for the next playOn (null for none). */
    public BaseAnimatorSet listener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View view) {
        cancel();
        reset(view);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    /** Puts the view back to its plain state. */
    public static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }
}
