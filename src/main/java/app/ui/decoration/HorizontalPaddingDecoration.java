/*
 * Centers a lone item in a horizontal RecyclerView and clears the side offsets of middle items.
 * With one item, getItemOffsets pads both sides by half the unused container width. With more
 * items, only those that are neither first nor last get zero left and right, and the first and
 * last keep whatever outRect already holds.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HorizontalPaddingDecoration extends RecyclerView.ItemDecoration {

    public final int containerWidth;
    public final int itemWidth;

    public HorizontalPaddingDecoration(int containerWidth, int itemWidth, int itemRightMargin) {
        this.containerWidth = containerWidth;
        this.itemWidth = itemWidth;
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
        if (state.getItemCount() == 1) {
            // Example: a container of 360 and an item of 300 give 30 on each side; integer
            // division drops an odd leftover pixel.
            int containerRemainedPadding = (containerWidth - itemWidth) / 2;
            outRect.left = containerRemainedPadding;
            outRect.right = containerRemainedPadding;
        } else {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;

            if (position != 0 && position != state.getItemCount() - 1) {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
