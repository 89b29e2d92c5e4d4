/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x, class loadmore.SimpleLoadMoreView: the default
 * load-more footer. Own code: the footer is built in code (a spinner, a retry text, an end text),
 * since the stand-in carries no resources.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    /**
     * The library uses fixed resource ids from its footer layout. This stub makes new ids for each
     * instance, so they only match the views this instance's createView builds.
     */
    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(loadingId);
        layout.addView(loading, new FrameLayout.LayoutParams(height * 3 / 4, height * 3 / 4, Gravity.CENTER));
        TextView fail = new TextView(parent.getContext());
        fail.setId(failId);
        fail.setText("\u21bb");
        fail.setGravity(Gravity.CENTER);
        layout.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView end = new TextView(parent.getContext());
        end.setId(endId);
        end.setText("\u2014");
        end.setGravity(Gravity.CENTER);
        layout.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public int getLayoutId() {
        // The library returns its bundled footer layout here. In this stub, 0 means there is
        // nothing to inflate, so createView above must stay overridden, because the inherited one
        // would inflate layout 0.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
