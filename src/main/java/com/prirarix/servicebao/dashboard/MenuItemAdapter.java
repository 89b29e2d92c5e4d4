package com.prirarix.servicebao.dashboard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.TextView;

import java.util.List;

import app.dashboard2.DashboardMenuItem;

/**
 * Grid of menu entries (dashboard menu, More sections): the entry's icon above its label, the
 * label from the entry's text key. A tap runs the entry's action through the owner's item click
 * listener.
 */
public final class MenuItemAdapter extends BaseQuickAdapter<DashboardMenuItem, BaseViewHolder> {

    public MenuItemAdapter(List<DashboardMenuItem> items) {
        super(R.layout.item_dashboard_menu, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, DashboardMenuItem item) {
        // The layout's views must be these types; getView casts without a check and throws
        // ClassCastException otherwise.
        DashboardMenuImageView iconView = helper.getView(R.id.ivMenuIcon);
        iconView.setImageResource(item.drawableResId);
        TextView titleView = helper.getView(R.id.tvMenuTitle);
        // The label is looked up from the language key, not shown as literal text.
        titleView.setTextFromKey(item.key);
    }
}
