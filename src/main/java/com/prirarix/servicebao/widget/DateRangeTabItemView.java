/*
 * Inflates a date range tab layout and lets callers set its title from a text key. The title view
 * is found once through a lazily built id-to-view cache.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

public final class DateRangeTabItemView extends RelativeLayout {

    public HashMap viewCache;

    public DateRangeTabItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRangeTabItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_date_range_tab_item, this);
    }

    /**
     * The first lookup of an id searches the view tree and stores the result. A null result is
     * searched again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * There is no null check here, so the title view must exist in the layout.
     */
    public final void setTitleKey(String text) {
        ((TextView) this.getCachedView(R.id.tvTitle)).setTextFromKey(text);
    }

}
