package com.prirarix.servicebao.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Frame for the dashboard whose measured height is derived from the width passed into onMeasure.
 */
public final class DashboardFrameLayout extends FrameLayout {

    public DashboardFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first so the width is known before the frame's own size is
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height follows the width in a 200:360 ratio; the children are measured again at that size
        int ratio = 360;
        int width = getMeasuredWidth();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width * 200 / ratio, MeasureSpec.EXACTLY));
    }
}
