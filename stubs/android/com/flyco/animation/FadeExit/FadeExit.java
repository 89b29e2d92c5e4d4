/*
 * Stand-in for FlycoAnimation (com.flyco.animation:FlycoAnimation_Lib), exit animation FadeExit.
 * Own code: the dialogs' exit animation, a fade.
 */
package com.flyco.animation.FadeExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }
}
