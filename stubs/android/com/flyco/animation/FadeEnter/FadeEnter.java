/*
 * Stand-in for FlycoAnimation (com.flyco.animation:FlycoAnimation_Lib), enter animation FadeEnter.
 * Own code: the dialogs' enter animation, a fade.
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
