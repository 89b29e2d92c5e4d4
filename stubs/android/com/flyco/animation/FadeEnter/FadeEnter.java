/*
 * Stand-in for FlycoAnimation (com.flyco.animation:FlycoAnimation_Lib), enter animation FadeEnter.
 * Own code. (The app's obfuscated a.h.a.c.a_2 is an enter animation whose exact class cannot be
 * recovered; a fade is used.)
 */
package com.flyco.animation.FadeEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
    }
}
