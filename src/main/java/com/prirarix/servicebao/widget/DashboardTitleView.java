/*
 * Shows a dashboard section title that can come from an XML string resource or, later, from a text
 * key. The constructor inflates the layout, reads one resource id from dialogStyles and applies it
 * to the title view when it is set. setTitleKey replaces the title and getTitle reads back what is
 * shown.
 */
package com.prirarix.servicebao.widget;

import app.web.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

public final class DashboardTitleView extends FrameLayout {

    public Integer titleResId;

    public HashMap viewCache;

    public DashboardTitleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardTitleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_dashboard_title, this);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.dialogStyles, 0, 0);
        try {
            // getResourceId returns the default 0 when the attribute is absent, so in that case
            // titleResId is 0 rather than null.
            this.titleResId = array != null ? Integer.valueOf(array.getResourceId(0, 0)) : null;
        } finally {
            if (array != null) {
                array.recycle();
            }
        }

        // Only a non-zero id is applied. With 0, the layout's own title text stays.
        if (this.titleResId != null) {
            if (this.titleResId != 0) {
                ((TextView) this.getCachedView(R.id.title_view)).setTextById(this.titleResId);
            }
        }

    }

    /**
     * Caches each findViewById result by id. A null result still causes a fresh search on the next
     * call.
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

    public final void setTitleKey(String titleKey) {
        TextView titleView = (TextView) this.getCachedView(R.id.title_view);
        if (titleView != null) {
            titleView.setTextFromKey(titleKey);
        }

    }

    /**
     * Returns null when the title view is missing or has no text.
     */
    public final String getTitle() {
        TextView titleView = (TextView) this.getCachedView(R.id.title_view);
        if (titleView != null) {
            CharSequence text = titleView.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

}
