// Stand-in for loopeer ShadowView (com.loopeer.lib:shadow, not served by Maven Central): only the members the app
// calls. A container that keeps a shadow margin on each side of its content and draws a soft grey band there.
package com.loopeer.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShadowView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x1F000000;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowMarginLeft;
    private int shadowMarginTop;
    private int shadowMarginRight;
    private int shadowMarginBottom;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint.setColor(SHADOW_COLOR);
        setWillNotDraw(false);
    }

    /** Room left of the content for the shadow, in px. */
    public void setShadowMarginLeft(int px) {
        shadowMarginLeft = px;
        applyMargins();
    }

    /** Room right of the content for the shadow, in px. */
    public void setShadowMarginRight(int px) {
        shadowMarginRight = px;
        applyMargins();
    }

    private void applyMargins() {
        setPadding(shadowMarginLeft, shadowMarginTop, shadowMarginRight, shadowMarginBottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The band sits just outside each visible child, as far as the margins allow (at most 3dp).
        float spread = 3f * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            RectF band = new RectF(
                    child.getLeft() - Math.min(spread, shadowMarginLeft),
                    child.getTop() - Math.min(spread, shadowMarginTop),
                    child.getRight() + Math.min(spread, shadowMarginRight),
                    child.getBottom() + Math.min(spread, Math.max(shadowMarginBottom, 1f)));
            canvas.drawRoundRect(band, spread, spread, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
