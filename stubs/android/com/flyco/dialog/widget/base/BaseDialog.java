/*
 * Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), class BaseDialog.
 * The library is not served here; own code, only what the app's dialogs use.
 * onCreate sets the content from onCreateView(); every show calls setUiBeforShow(), sizes the
 * window to widthScale x screen width (wrap content when 0) and plays showAnim; dismiss() plays
 * dismissAnim and then superDismiss(). While the exit animation runs, isShowing() is already false
 * and show() takes the dialog back.
 */
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private float mWidthScale;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private View mContentView;
    private boolean mDismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    /** The dialog's content; may also set widthScale and the animations. */
    public abstract View onCreateView();

    /** Binds the content; called before every show. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Window width as a share of the screen width (0 = wrap content). */
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return self();
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mContentView = onCreateView();
        setContentView(mContentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        Window window = getWindow();
        if (window != null) {
            int width = mWidthScale > 0
                    ? (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShowAnim != null && mContentView != null) {
            mShowAnim.listener(null).playOn(mContentView);
        }
    }

    @Override
    public void show() {
        if (mDismissing) {
            mDismissing = false;
            mDismissAnim.cancel();
            BaseAnimatorSet.reset(mContentView);
        }
        super.show();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing() && !mDismissing;
    }

    /** Plays the exit animation, then superDismiss(). */
    @Override
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (mDismissing) {
            return;
        }
        if (mDismissAnim == null || mContentView == null || !super.isShowing() || ownerGone()
                || (Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled())) {
            superDismiss();
            return;
        }
        mDismissing = true;
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mDismissing) {
                    mDismissing = false;
                    superDismiss();
                }
            }
        }).playOn(mContentView);
    }

    /** Dismisses at once, without the exit animation. */
    public void superDismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window already went away with its activity
        }
    }

    private boolean ownerGone() {
        return mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed());
    }
}
