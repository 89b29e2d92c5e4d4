// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

/** Holds the paint the chart fills its slices with (callers may put a shadow layer on it). */
public class DataRenderer {
    protected final Paint mRenderPaint;

    /**
     * The library's constructor takes an animator and a viewport handler.
     */
    public DataRenderer() {
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPaintRender() {
        return mRenderPaint;
    }
}
