package app.core.base.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.PropertyInfoView;
import com.prirarix.servicebao.widget.PropertyPieChart;

/**
 * Runs once before the property card's pie chart is drawn with its size known: it fits the total
 * shown in the middle of the chart to the width of the chart's hole, then removes itself.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PropertyInfoView view;

    public PreDrawListener(PropertyInfoView view) {
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        PropertyPieChart pieChart = (PropertyPieChart) view.findCachedViewById(R.id.pie_chart);
        // If no chart is found, the listener stays registered and drawing goes ahead.
        if (pieChart == null) {
            return true;
        }
        // The listener is removed before the width changes below, so it runs only once even though
        // that change starts another layout.
        pieChart.getViewTreeObserver().removeOnPreDrawListener(this);
        View content = view.findCachedViewById(R.id.viewPieChartContent);
        // The hole radius is a percentage of the chart's radius, so this is the hole's diameter.
        // For example, a 400×300 px chart at 50 gives 150 px.
        int holeWidth = Math.round(Math.min(pieChart.getWidth(), pieChart.getHeight()) * pieChart.getHoleRadius() / 100f);
        if (content != null && holeWidth > 0) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // The params are set only on a change, since setLayoutParams asks for a new layout.
            if (params != null && params.width != holeWidth) {
                params.width = holeWidth;
                content.setLayoutParams(params);
            }
        }
        // True lets the current frame draw.
        return true;
    }
}
