package app.mobile.core.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.prirarix.servicebao.R;

/**
 * Load-more footer of the app's paged lists: a spinner while the next page loads, a retry text
 * when it failed (tap to try again) and a short line at the end of the list.
 */
public final class EmptyStateView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The three ids below must name views inside this layout. The base class shows one of them
        // at a time, by load state.
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
