/*
 * Draws a row of page dots under a horizontally scrolling RecyclerView. getItemOffsets reserves
 * dotSize pixels below every item so the dots have room. onDrawOver centers the row across the
 * list width and paints every dot in the unselected color. It then asks the LinearLayoutManager
 * for the first visible item and paints one selected circle that slides toward the next dot as
 * that item scrolls off to the left. The single Paint is shared, and its color is switched before
 * each pass.
 */
package app.ui.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prirarix.servicebao.R;

import android.support.v4.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * LinearLayoutManager only
 */
public final class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * System screen density, read once when the class loads, turns the dp sizes below into pixels.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public final Paint paint;
    public final int dotSize;
    public final float dotRadius;
    public final float dotRadiusSpace;
    public final float dotSpacing;
    public final AccelerateDecelerateInterpolator interpolator;
    public final int selectedColor;
    public final int unselectedColor;

    public PageIndicatorDecoration(Context context) {
        selectedColor = ContextCompat.getColor(context, R.color.color_blue_2);
        unselectedColor = ContextCompat.getColor(context, R.color.color_grey_3);

        // At density 2: 40 px of bottom offset, a dot width of 6 px and 20 px between dots.
        dotSize = (int) (20 * density);
        dotRadiusSpace = 3 * density;
        dotRadius = dotRadiusSpace;
        dotSpacing = 10 * density;

        interpolator = new AccelerateDecelerateInterpolator();
        paint = new Paint();
        // In STROKE style, a stroke of dotRadius around a radius of dotRadius / 2 reaches the
        // centre, so each ring reads as a filled dot.
        paint.setStrokeWidth(dotRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Clears any offsets first, so only the bottom band is reserved.
        outRect.set(0, 0, 0, 0);
        outRect.bottom = dotSize;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (c == null) {
            Intrinsics.checkNotNullParameter(c, "c");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(adapter, "parent.adapter!!");
        int itemCount = adapter.getItemCount();

        // center horizontally, calculate width and subtract half from center
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        // Each dot counts as dotRadius wide. Example with 3 items at density 2: 3*6 + 2*20 = 58
        // px, so on a 1080 px wide list the row starts at x = 511.
        float indicatorTotalWidth = (dotRadius * itemCount) + paddingBetweenItems;
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // place the dots near the bottom edge
        float indicatorPosY = parent.getHeight() - dotRadius;
        // Inactive dots are drawn first, so the highlight painted afterwards covers the active
        // one.
        drawInactiveDots(c, itemCount, indicatorStartX, indicatorPosY);

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The first visible item is treated as the active page, even when it is mostly scrolled
        // out.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        View activeChild = layoutManager.findViewByPosition(activePosition);
        if (activeChild == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        int right = activeChild.getRight();

        // Progress is the eased fraction of the active item scrolled past the left edge. Left -300
        // on a 600 px item gives 0.5 before and after easing, and left 0 gives 0.
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        // Adds half a dot width so the highlight centre lines up with the inactive dot centres
        // from drawInactiveDots.
        drawHighlights(c, indicatorStartX + (dotRadius / 2), indicatorPosY, activePosition, progress);
    }

    /**
     * Draws itemCount unselected circles from left to right; each centre sits one dot width plus
     * one spacing after the previous one.
     */
    private void drawInactiveDots(Canvas c, int itemCount, float itemsStart, float itemsMidY) {
        // centering the dots horizontally
        float start = itemsStart + (dotRadius / 2);
        paint.setColor(unselectedColor);
        for (int i = 0; i < itemCount; i++) {
            c.drawCircle(start, itemsMidY, dotRadius / 2, paint);
            start += dotRadius + dotSpacing;
        }
    }

    private void drawHighlights(Canvas c,
                                float dotsStart,
                                float itemsMidY,
                                int activePosition,
                                float progress) {
        paint.setColor(selectedColor);

        // dot diameter
        float totalWidth = dotRadius;
        // gap between page indicators
        float gap = dotSpacing;
        // Centre of the active dot: at density 2, position 2 lies at dotsStart + 26*2 = dotsStart
        // + 52.
        float standardOffset = dotsStart + (totalWidth + gap) * activePosition;

        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = standardOffset;
            c.drawCircle(highlightStart, itemsMidY, totalWidth / 2F, paint);
        }
        else {
            // The highlight moves by gap*progress plus width*progress, reaching the next dot's
            // centre at progress 1. At density 2 and progress 0.5 that is 10 + 3 = 13 px, half of
            // the 26 px pitch.
            float highlightStart = standardOffset + gap * progress;
            // move the highlight toward the next dot by the swipe progress
            float partialLength = totalWidth * progress;

            c.drawCircle(highlightStart + partialLength, itemsMidY, totalWidth / 2F, paint);
        }
    }
}
