package app.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SwipeBackLayout;
import s.a.b.d;
import s.a.c.b.a_2;
import s.a.c.b.b;

/**
 * Swipe to back to close the fragment which inherit from SwipeBackFragment
 */
public abstract class SwipeBackFragment extends BaseFragment implements a_2 {

    public final b swipeDelegate;

    /**
     * The delegate is created with the fragment itself, so it exists before any lifecycle callback
     * uses it.
     */
    public SwipeBackFragment() {
        super();
        this.swipeDelegate = new b(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b delegate = swipeDelegate;
        // The swipe layout is only built when a context is available; later callbacks read
        // delegate.c without checking it, so they assume a context existed here.
        if (delegate.a.getContext() != null) {
            delegate.c = new SwipeBackLayout(delegate.a.getContext(), null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            delegate.c.setLayoutParams(params);
            delegate.c.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // With no content view there is nothing to wrap, and null is returned unchanged.
        if (superView == null) {
            return null;
        }
        // Wrap the content view in the swipe-back layout
        b delegate = swipeDelegate;
        SwipeBackLayout layout = delegate.c;
        d fragment = delegate.b;
        // The returned view is the swipe layout, not the content, so the container holds the
        // wrapper.
        layout.addView(superView);
        layout.h = fragment;
        layout.g = superView;
        return delegate.c;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        b delegate = swipeDelegate;
        if (hidden) {
            SwipeBackLayout layout = delegate.c;
            if (layout != null) {
                Fragment previous = layout.i;
                // Hiding this fragment also hides the view of the fragment the layout records as
                // previous, if that view exists.
                if (previous != null && previous.getView() != null) {
                    layout.i.getView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The layout flag is set before the superclass tears the view down.
        swipeDelegate.c.q = true;
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When given the wrapper, the first child is the real content view.
        View content = view instanceof SwipeBackLayout ? ((SwipeBackLayout) view).getChildAt(0) : view;
        swipeDelegate.b.c().e(content);
    }


    @Override
    public void clearCachedViews() {
    }
}
