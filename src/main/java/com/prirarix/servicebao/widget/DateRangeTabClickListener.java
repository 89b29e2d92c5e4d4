/*
 * Handles a tap on one date-range tab. It first tells the layout's listener which tab was picked,
 * then records the choice in the layout's selectedTab. It then restyles the tabs so that only the
 * chosen one has the blue title and a visible indicator. It also shows the layout's date-range
 * group only when the custom tab is chosen. The layout makes one instance per tab, holding that
 * tab's position in the tabs list.
 */
package com.prirarix.servicebao.widget;

import app.util.ViewUtils;

import android.support.constraint.Group;
import android.view.View;

import com.prirarix.servicebao.R;

import android.support.v4.content.ContextCompat;

public final class DateRangeTabClickListener implements View.OnClickListener {
    public final int index;
    public final DateRangeTabLayoutView tabLayout;

    @Override
    public final void onClick(View view) {
        // The listener runs before selectedTab changes, so inside onTabSelected the layout still
        // reports the previously selected tab, which is -1 before any tab was chosen.
        if (tabLayout.dateRangeListener != null) {
            tabLayout.dateRangeListener.onTabSelected(index);
        }

        tabLayout.selectedTab = index;
        int tabIndex = 0;
        for (DateRangeTabItemView tab : tabLayout.tabs) {
            int i = tabIndex;
            if ((tabIndex++) < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }

            if (tabLayout.selectedTab == i) {
                TextView tvTitle = (TextView) tab.getCachedView(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setTextColor(ContextCompat.getColor(tab.getContext(), R.color.color_blue_2));
                }

                View viewIndicator = tab.getCachedView(R.id.viewIndicator);
                if (viewIndicator != null) {
                    ViewUtils.INSTANCE.makeVisible(viewIndicator);
                }
            } else {
                TextView tvTitle = (TextView) tab.getCachedView(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setTextColor(ContextCompat.getColor(tab.getContext(), R.color.color_grey_2));
                }

                View viewIndicator = tab.getCachedView(R.id.viewIndicator);
                if (viewIndicator != null) {
                    ViewUtils.INSTANCE.makeGone(viewIndicator);
                }
            }

            // customTabIndex is 3, the fourth tab in the list, so tapping the custom tab shows the
            // start/end date group and any other tab hides it.
            if (tabLayout.selectedTab == tabLayout.customTabIndex) {
                Group groupDateRange = (Group) tabLayout.findCachedView(R.id.groupDateRange);
                if (groupDateRange != null) {
                    groupDateRange.setVisibility(View.VISIBLE);
                }
            } else {
                Group groupDateRange = (Group) tabLayout.findCachedView(R.id.groupDateRange);
                if (groupDateRange != null) {
                    groupDateRange.setVisibility(View.GONE);
                }
            }
        }

    }

    public  DateRangeTabClickListener(final int index,  DateRangeTabLayoutView tabLayout) {
        this.index = index;
        this.tabLayout = tabLayout;
    }
}
