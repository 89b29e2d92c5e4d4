package com.prirarix.servicebao.widget;

import a.i.b.a.c.b;
import a.i.b.a.d.l;
import a.i.b.a.d.m;
import a.i.b.a.g.b.e;
import a.i.b.a.j.g;
import a.i.b.a.k.i;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.prirarix.servicebao.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 我的財產圖表 */
public final class PropertyPieChart extends PieChart {

  public final List<PieEntry> entries;
  public final List<Integer> colors = new ArrayList<>();

  /**
   * Appends one slice and its colour as a pair, so the two lists stay index-aligned, then rebuilds
   * the chart data from the full lists.
   */
  public static void addEntry$default(
      PropertyPieChart chart, PieEntry entry, int color, boolean needInvalidate, int mask) {
    chart.entries.add(entry);
    chart.colors.add(color);
    m set = new m(chart.entries, "");
    set.t = i.d(5.0F);
    set.u = i.d(5.0F);
    set.a_5 = chart.colors;
    l data = new l(set);
    Iterator iterator = data.i_2.iterator();

    while (iterator.hasNext()) {
      e dataSet = (e) iterator.next();
      dataSet.U(false);
    }

    chart.setData(data);
    // Layer type 1 is software rendering, which Android requires for a paint shadow layer to draw
    // on non-text shapes.
    chart.setLayerType(1, null);
    g renderer = chart.getRenderer();
    renderer.c.setShadowLayer((float) 12.91,
        (float) 0,
        (float) 6.88,
        ContextCompat.getColor(chart.getContext(), R.color.drop_shadow));
    chart.invalidate();
  }

  public PropertyPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setUsePercentValues(false);
    b description = this.getDescription();
    description.a_5 = false;

    Resources resources = Resources.getSystem();
    float density = (float) resources.getDisplayMetrics().densityDpi / 160.0F;
    // Pulls the bottom offset up by 6dp. For example, density 2.0 gives -12px.
    this.setExtraBottomOffset((float) Math.round(density * -6.0F));
    this.offsetTopAndBottom(0);
    this.offsetLeftAndRight(0);
    this.setDrawEntryLabels(false);
    this.setDrawHoleEnabled(true);
    this.setDrawEntryLabels(false);
    this.setHoleColor(0);
    this.setTransparentCircleAlpha(110);
    this.setHoleRadius(86.0F);
    this.setTransparentCircleRadius(86.0F);
    this.setDrawCenterText(false);
    this.setRotationEnabled(false);
    this.setHighlightPerTapEnabled(false);
    // A 270-degree arc starting at 135 degrees leaves a 90-degree gap centred at the bottom,
    // giving a gauge shape.
    this.setMaxAngle(270.0F);
    this.setRotationAngle(135.0F);
    this.setTouchEnabled(false);
    a.i.b.a.c.e l = this.getLegend();
    l.h = a.i.b.a.c.e.e_2.TOP;
    l.g = a.i.b.a.c.e.c.CENTER;
    l.i_2 = a.i.b.a.c.e.d.HORIZONTAL;
    l.j = false;
    l.o = 7.0F;
    l.p = 0.0F;
    l.c_3 = i.d(0.0F);
    l.a_5 = false;
    this.setEntryLabelColor(-1);
    this.setEntryLabelTextSize(12.0F);
    // The entry list is created last in the constructor, so it is not yet available while the
    // superclass constructor runs.
    this.entries = new ArrayList<>();
  }

  public PropertyPieChart(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
