package app.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackFragment;
import me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate;

/**
 * Swipe to back to close the fragment which inherit from SwipeBackFragment
 */
public abstract class SwipeBackFragment extends BaseFragment implements ISwipeBackFragment {

    public final SwipeBackFragmentDelegate swipeDelegate;

    /**
     * The delegate is created with the fragment itself, so it exists before any lifecycle callback
     * uses it.
     */
    public SwipeBackFragment() {
        super();
        this.swipeDelegate = new SwipeBackFragmentDelegate(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackFragmentDelegate delegate = swipeDelegate;
        // The delegate builds the swipe layout (full size, transparent) that onCreateView wraps
        // the content in.
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // With no content view there is nothing to wrap, and null is returned unchanged.
        if (superView == null) {
            return null;
        }
        // Wrap the content view in the swipe-back layout
        SwipeBackFragmentDelegate delegate = swipeDelegate;
        // The returned view is the swipe layout, not the content, so the container holds the
        // wrapper.
        return delegate.attachToSwipeBack(superView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SwipeBackFragmentDelegate delegate = swipeDelegate;
        // Hiding this fragment also hides the view of the fragment the layout records as
        // previous, if that view exists.
        delegate.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // The layout is told before the superclass tears the view down.
        swipeDelegate.onDestroyView();
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When given the wrapper, the first child is the real content view; it gets the window
        // background.
        swipeDelegate.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void clearCachedViews() {
    }
}
