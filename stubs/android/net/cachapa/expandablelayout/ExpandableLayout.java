/*
 * Stand-in for net.cachapa.expandablelayout.ExpandableLayout (the library is not served by any
 * registry). Own small replacement with only what the app calls: a FrameLayout that starts
 * collapsed, as the library does by default, and shows or hides its content on setExpanded.
 * The change is immediate; the animate flag is accepted but no height animation is run.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The el_expanded attribute is never read, so this stub always starts collapsed. The
        // library starts expanded when the layout sets that attribute.
        setExpanded(false, false);
    }

    public void setExpanded(boolean expand, boolean animate) {
        setVisibility(expand ? VISIBLE : GONE);
    }
}
