package com.prirarix.servicebao.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.tab.TabItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide tab cells at the bottom of the home screen. One tab is selected at a time;
 * a tap on another tab moves the selection and tells the listener which tab was left.
 */
public class BottomBar extends LinearLayout {
    public final List<TabItemView> tabs = new ArrayList<>();
    public OnTabSelectedListener listener;
    public int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends a tab; its position is its index, and the first one starts selected.
     */
    public BottomBar addItem(final TabItemView tab) {
        // Zero width with weight 1 gives every tab an equal share of the row.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        tab.setTabPosition(tabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows any later setTabPosition on this
                // tab.
                setCurrentItem(tab.getTabPosition());
            }
        });
        tabs.add(tab);
        addView(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab as a tap would. The selection moves before the listener runs, so the
     * listener may select another tab again (as the History tab does when the login is refused).
     */
    public void setCurrentItem(int position) {
        // Tapping the selected tab only reports a reselect. Selection state and currentPosition
        // stay unchanged.
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int lastPosition = currentPosition;
        currentPosition = position;
        // There must be at least one tab here; with none, get throws IndexOutOfBoundsException.
        tabs.get(lastPosition).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            // onTabSelected runs before onTabUnselected is called for the tab that was left.
            listener.onTabSelected(position, lastPosition);
            listener.onTabUnselected(lastPosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int lastPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
