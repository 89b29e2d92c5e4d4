/*
 * Configures an MPAndroidChart PieChart as a ring that ignores touch, with no labels, legend or
 * description, drawn as a 270 degree arc. It rebuilds the chart's data each time a slice is added.
 * Slices and their colors sit in two parallel lists, which PropertyInfoView fills through addEntry
 * and clears directly.
 */
package com.prirarix.servicebao.widget;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.prirarix.servicebao.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 我的財產圖表 */
public final class PropertyPieChart extends PieChart {

  /**
   * Slice values, index-aligned with colors; assigned at the end of the constructor.
   */
  public final List<PieEntry> entries;
  public final List<Integer> colors = new ArrayList<>();

  /**
   * Appends the slice and its color, then builds a fresh data set from the full lists, so after n
   * calls the chart holds n slices with slice space 5 and value labels turned off.
   */
  public static void addEntry(
      PropertyPieChart chart, PieEntry entry, int color, boolean needInvalidate, int mask) {
    chart.entries.add(entry);
    chart.colors.add(color);
    PieDataSet set = new PieDataSet(chart.entries, "");
    set.setSliceSpace(5.0F);
    set.setSelectionShift(5.0F);
    set.setColors(chart.colors);
    PieData data = new PieData(set);
    Iterator iterator = data.getDataSets().iterator();

    while (iterator.hasNext()) {
      IPieDataSet dataSet = (IPieDataSet) iterator.next();
      dataSet.setDrawValues(false);
    }

    chart.setData(data);
    // Software rendering, which Android requires for a paint shadow layer to draw
    // on non-text shapes.
    chart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    DataRenderer renderer = chart.getRenderer();
    // Shadow with blur radius 12.91, shifted 6.88 down and 0 sideways, in the drop_shadow color,
    // applied to the renderer's slice paint.
    renderer.getPaintRender().setShadowLayer(12.91F,
        0F,
        6.88F,
        ContextCompat.getColor(chart.getContext(), R.color.drop_shadow));
    chart.invalidate();
  }

  public PropertyPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setUsePercentValues(false);
    Description description = this.getDescription();
    description.setEnabled(false);

    Resources resources = Resources.getSystem();
    // Density is densityDpi over 160, so at 480 dpi the value passed is round(3.0 * -6) = -18.
    float density = resources.getDisplayMetrics().densityDpi / 160.0F;
    this.setExtraBottomOffset(Math.round(density * -6.0F));
    this.offsetTopAndBottom(0);
    this.offsetLeftAndRight(0);
    this.setDrawEntryLabels(false);
    this.setDrawHoleEnabled(true);
    this.setDrawEntryLabels(false);
    this.setHoleColor(Color.TRANSPARENT);
    this.setTransparentCircleAlpha(110);
    // The hole and the transparent circle share a radius of 86 percent, so the visible ring is the
    // outer 14 percent of the radius and the transparent circle adds no band.
    this.setHoleRadius(86.0F);
    this.setTransparentCircleRadius(86.0F);
    this.setDrawCenterText(false);
    this.setRotationEnabled(false);
    this.setHighlightPerTapEnabled(false);
    // With a 270 degree arc starting at 135 degrees, measured clockwise from the right, the ring
    // runs from lower left over the top to lower right and leaves the bottom quarter open.
    this.setMaxAngle(270.0F);
    this.setRotationAngle(135.0F);
    this.setTouchEnabled(false);
    Legend l = this.getLegend();
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    l.setDrawInside(false);
    l.setXEntrySpace(7.0F);
    l.setYEntrySpace(0.0F);
    l.setYOffset(0.0F);
    l.setEnabled(false);
    this.setEntryLabelColor(Color.WHITE);
    this.setEntryLabelTextSize(12.0F);
    this.entries = new ArrayList<>();
  }

  public PropertyPieChart(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
