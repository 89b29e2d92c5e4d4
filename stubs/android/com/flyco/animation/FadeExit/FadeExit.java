/*
 * Stand-in for FlycoAnimation (com.flyco.animation:FlycoAnimation_Lib), exit animation FadeExit.
 * Own code. (The app's obfuscated a.h.a.d.a_2 is an exit animation whose exact class cannot be
 * recovered; a fade is used.)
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
