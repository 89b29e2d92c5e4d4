/*
 * Spaces RecyclerView grid items evenly. getItemOffsets maps each item's adapter position to a
 * column and splits the spacing so every column gives up the same share of width, with or without
 * spacing on the outer edges.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration(Context context, int spanCount, int spacingResId, boolean includeEdge) {
        this.spanCount = spanCount;
        // A resource id of 0 means no spacing; otherwise the dimension is read in whole pixels.
        this.spacing = spacingResId == 0 ? 0 : context.getResources().getDimensionPixelSize(spacingResId);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spacing 12 and spanCount 3: column 0 gets left 12 and right 4, and
            // column 1 gets left 8 and right 8. Every item loses 16 px, and each gap between items
            // is 12 (4 + 8).
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, column 0 gets left 0 and the last column gets right 0. With spacing
            // 12 and spanCount 3, column 1 gets left 4 and right 4, and column 0 gets right 8, so
            // gaps stay 12; integer division truncates.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
