/*
 * Stand-in for Fragmentation-swipeback (me.yokeyword:fragmentation-swipeback), class
 * SwipeBackFragmentDelegate. Own code, only what the app uses: the fragment forwards its lifecycle
 * calls here and returns attachToSwipeBack(content) from onCreateView.
 */
package me.yokeyword.fragmentation_swipeback.core;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragmentDelegate {
    private final Fragment mFragment;
    private final ISupportFragment mSupport;
    private SwipeBackLayout mSwipeBackLayout;

    /** swipeBackFragment must be a me.yokeyword.fragmentation.SupportFragment. */
    public SwipeBackFragmentDelegate(ISwipeBackFragment swipeBackFragment) {
        if (!(swipeBackFragment instanceof Fragment) || !(swipeBackFragment instanceof ISupportFragment)) {
            throw new IllegalArgumentException("ISwipeBackFragment must be a SupportFragment");
        }
        mFragment = (Fragment) swipeBackFragment;
        mSupport = (ISupportFragment) swipeBackFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSwipeBackLayout = newLayout();
    }

    /** Wraps the content view; return the result from onCreateView. */
    public View attachToSwipeBack(View view) {
        // If the layout already has a parent (the view is being created again), a fresh layout
        // replaces it here. The library always reuses the layout it made in onCreate.
        if (mSwipeBackLayout == null || mSwipeBackLayout.getParent() != null) {
            mSwipeBackLayout = newLayout();
        }
        mSwipeBackLayout.attachToFragment(mSupport, view);
        return mSwipeBackLayout;
    }

    /** Gives the content an opaque background so the fragment below does not show through. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View content = view instanceof SwipeBackLayout ? ((SwipeBackLayout) view).getChildAt(0) : view;
        if (content == null || content.getBackground() != null) {
            return;
        }
        TypedArray a = content.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        Drawable background = a.getDrawable(0);
        a.recycle();
        if (background != null) {
            content.setBackground(background);
        } else {
            content.setBackgroundColor(Color.WHITE);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden && mSwipeBackLayout != null) {
            mSwipeBackLayout.hiddenFragment();
        }
    }

    public void onDestroyView() {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.internalCallOnDestroyView();
        }
    }

    private SwipeBackLayout newLayout() {
        SwipeBackLayout layout = new SwipeBackLayout(mFragment.getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.TRANSPARENT);
        return layout;
    }
}
