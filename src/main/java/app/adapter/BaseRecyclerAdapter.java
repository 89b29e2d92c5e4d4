package app.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirarix.servicebao.R;

import java.util.List;

/**
 * Base of the app's list adapters: a quick adapter bound to its RecyclerView from the start, so the
 * empty view (a layout) can be set at any time; while a list loads or after it failed, the empty
 * view shows a loading or an error state instead of the placeholder.
 */
public abstract class BaseRecyclerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public BaseRecyclerAdapter(@LayoutRes int layoutResId, List data, RecyclerView recyclerView) {
        // The data list goes to the quick adapter as given.
        super(layoutResId, data);
        // With a null RecyclerView the adapter stays unbound, so an empty view set by layout id
        // has to wait until it is bound elsewhere.
        if (recyclerView != null) {
            bindToRecyclerView(recyclerView);
        }
    }

    /** Empty view while the first data loads. */
    public void showLoadingView() {
        // This replaces any current empty view, which shows only while the data list is empty.
        setEmptyView(R.layout.layout_list_loading);
    }

    /** Empty view after the data could not be loaded. */
    public void showErrorView() {
        setEmptyView(R.layout.layout_list_error);
    }
}
