// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the
// members the app calls. It draws the slices of its data set on the canvas (a donut when the hole is on, from the
// rotation angle over at most maxAngle degrees, with the slice gap of the data set); no values, labels, legend,
// description, touch or animation are drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;

public class PieChart extends View {
    private PieData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final DataRenderer mRenderer = new DataRenderer();
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotateEnabled = true;
    private boolean mHighLightPerTapEnabled = true;
    private boolean mTouchEnabled = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mMaxAngle = 360f;
    private float mRotationAngle = 270f;
    private float mExtraBottomOffset = 0f;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;

    /**
     * The library also has one-argument and two-argument constructors. This stub has only the
     * three-argument one, so the view cannot be inflated from XML, which calls the two-argument
     * form.
     */
    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHolePaint.setStyle(Paint.Style.FILL);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** In dp, as in the library. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Degrees the whole pie spans, 90 to 360. */
    public void setMaxAngle(float maxAngle) {
        mMaxAngle = Math.max(90f, Math.min(360f, maxAngle));
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, the library's chart writes its no-data text in the middle of the view.
        // This stub draws nothing.
        if (mData == null) {
            return;
        }
        IPieDataSet set = mData.getDataSet();
        float total = 0f;
        int visible = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float v = Math.abs(set.getEntryForIndex(i).getValue());
            total += v;
            if (v > 0f) {
                visible++;
            }
        }
        if (total <= 0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom() - Math.max(0f, mExtraBottomOffset * density);
        float shift = set instanceof com.github.mikephil.charting.data.PieDataSet
                ? ((com.github.mikephil.charting.data.PieDataSet) set).getSelectionShift() * density : 0f;
        float radius = Math.min(contentWidth, contentHeight) / 2f - shift;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float innerRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        RectF inner = new RectF(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        // The gap is a fixed width along the outer edge, turned into degrees; one slice alone gets none.
        float gapDegrees = visible > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0f;
        Paint paint = mRenderer.getPaintRender();
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * mMaxAngle;
            float drawn = sweep - gapDegrees;
            if (drawn > 0f) {
                float start = angle + gapDegrees / 2f;
                paint.setColor(set.getColor(i));
                Path path = new Path();
                if (drawn >= 360f) {
                    // A full turn: arcs of 360 degrees draw nothing, so the ring is made of circles.
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    if (innerRadius > 0f) {
                        path.addCircle(cx, cy, innerRadius, Path.Direction.CCW);
                    }
                } else if (innerRadius > 0f) {
                    path.arcTo(outer, start, drawn, true);
                    path.arcTo(inner, start + drawn, -drawn);
                } else {
                    path.moveTo(cx, cy);
                    path.arcTo(outer, start, drawn);
                }
                path.close();
                canvas.drawPath(path, paint);
            }
            angle += sweep;
        }
        if (mDrawHole && innerRadius > 0f) {
            // The hole colour, then the half-transparent ring out to the transparent circle radius.
            if (Color.alpha(mHoleColor) > 0) {
                mHolePaint.setColor(mHoleColor);
                canvas.drawCircle(cx, cy, innerRadius, mHolePaint);
            }
            float ring = radius * mTransparentCircleRadiusPercent / 100f;
            // In the library the ring has its own paint and colour, set by
            // setTransparentCircleColor, so it shows even when the hole colour is see-through.
            // This stub tints the ring with the hole colour and skips it when that colour is fully
            // transparent.
            if (ring > innerRadius && Color.alpha(mHoleColor) > 0) {
                mHolePaint.setColor(mHoleColor);
                mHolePaint.setAlpha(mTransparentCircleAlpha);
                Path path = new Path();
                path.addCircle(cx, cy, ring, Path.Direction.CW);
                path.addCircle(cx, cy, innerRadius, Path.Direction.CCW);
                canvas.drawPath(path, mHolePaint);
            }
        }
    }
}
