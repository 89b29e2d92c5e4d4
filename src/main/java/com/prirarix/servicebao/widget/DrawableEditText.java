/*
 * A text field, this package's EditText, that reports taps on its compound drawables.
 * setCompoundDrawables keeps each side's drawable. onTouchEvent tests each ACTION_DOWN against the
 * bottom, top, left and right drawables in that order and calls the DrawableClickListener with the
 * side that was hit. Left and right hits stop normal touch handling. A hit is reported only when a
 * listener has been set; otherwise the touch is handled as usual.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableEditText  extends EditText {

    public DrawableClickListener drawableClickListener;
    public Drawable rightDrawable;
    public Drawable leftDrawable;
    public Drawable topDrawable;
    public Drawable bottomDrawable;
    /**
     * Coordinates of the last ACTION_DOWN in view pixels, truncated to int; other actions leave
     * them unchanged.
     */
    public int actionX;
    public int actionY;

    public final int getActionX() {
        return this.actionX;
    }

    public final int getActionY() {
        return this.actionY;
    }

    public final void setActionX(int actionX) {
        this.actionX = actionX;
    }

    public final void setActionY(int actionY) {
        this.actionY = actionY;
    }

    public DrawableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            Intrinsics.throwNpe();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event) == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw new NullPointerException();
        }
        // Only the down event is tested; moves and ups go straight to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.actionX = (int) event.getX();
            this.actionY = (int) event.getY();
            // The top and bottom drawables are drawn centred between the compound paddings, the
            // bottom one above the bottom padding and the top one below the top padding, so the
            // touch is moved into the drawable's own coordinates before its bounds are tested. A hit
            // on these drawables also continues normal touch handling.
            if (this.bottomDrawable != null && this.bottomDrawable.getBounds().contains(
                    this.actionX - getCompoundPaddingLeft() - (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight() - this.bottomDrawable.getBounds().width()) / 2,
                    this.actionY - (getHeight() - getPaddingBottom() - this.bottomDrawable.getBounds().height()))
                    && this.drawableClickListener != null) {
                this.drawableClickListener.onDrawableClicked(DrawableClickListener.DrawablePosition.BOTTOM);
                return super.onTouchEvent(event);
            } else if (this.topDrawable != null && this.topDrawable.getBounds().contains(
                    this.actionX - getCompoundPaddingLeft() - (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight() - this.topDrawable.getBounds().width()) / 2,
                    this.actionY - getPaddingTop())
                    && this.drawableClickListener != null) {
                this.drawableClickListener.onDrawableClicked(DrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            } else if (this.leftDrawable != null) {
                Rect bounds;
                bounds = this.leftDrawable.getBounds();
                // A slack of 13dp converted to pixels and rounded: at density 2.0 it is (int)(26 +
                // 0.5) = 26.
                final int threshold = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                int x = this.actionX, y = this.actionY;
                // A touch outside the bounds is moved up and left by the slack, keeping any
                // coordinate that would drop to 0 or below, and y is then lowered to x if x is
                // smaller. With slack 26, a touch at (40, 30) becomes (14, 4), while (40, 20)
                // becomes (14, 20) and then (14, 14).
                if (!bounds.contains(this.actionX, this.actionY)) {
                    x = this.actionX - threshold;
                    y = this.actionY - threshold;
                    if (x <= 0) {
                        x = this.actionX;
                    }

                    if (y <= 0) {
                        y = this.actionY;
                    }

                    if (x < y) {
                        y = x;
                    }
                }

                if (bounds.contains(x, y) && this.drawableClickListener != null) {
                    this.drawableClickListener.onDrawableClicked(DrawableClickListener.DrawablePosition.LEFT);
                    // Changing the action to ACTION_CANCEL and returning false without calling the
                    // superclass keeps this tap from the text field's normal touch handling; a
                    // left miss falls through to the right-drawable test.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }
            if (this.rightDrawable != null) {
                Rect bounds = this.rightDrawable.getBounds();
                // Unlike the left slack, this is 13 raw pixels, not scaled by density.
                final int threshold = 13;
                // x is the distance from the right edge less the slack, with the slack added back
                // when that is 0 or below; y drops by the slack unless that leaves 0 or below. For
                // width 300, a touch at (280, 40) gives (7, 27) and (295, 10) gives (5, 10).
                int x = this.getWidth() - (this.actionX + threshold);
                int y = this.actionY - threshold;
                if (x <= 0) {
                    x += threshold;
                }

                if (y <= 0) {
                    y = this.actionY;
                }

                if (bounds.contains(x, y) && this.drawableClickListener != null) {
                    this.drawableClickListener.onDrawableClicked(DrawableClickListener.DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            } else {
                // With no right drawable the touch goes to the superclass, including after a
                // left-drawable miss.
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }



    public final void setDrawableClickListener( DrawableEditText.DrawableClickListener listener) {
        if ((listener) == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw new NullPointerException();
        }
        this.drawableClickListener = listener;
    }

    /**
     * Keeps the drawables for the hit tests; passing null for a side removes that side's drawable,
     * so later taps there no longer report it.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftDrawable = left;
        rightDrawable = right;
        topDrawable = top;
        bottomDrawable = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Receives the side whose drawable was tapped, on the down event.
     */
    public static interface DrawableClickListener {
        public enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT};
        public void onDrawableClicked(DrawableClickListener.DrawablePosition position);
    }
}
