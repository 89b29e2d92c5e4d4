/*
 * Inflates the content shown with the property ring, which holds the total label, the currency and
 * the total value, and sets the total label text at construction; PropertyInfoView fills the
 * currency and value through this view's findCachedViewById.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

/** 客戶資產元件：圖表內容 */
public final class PropertyPieChartTotalView extends LinearLayout {
  public HashMap viewCache;

  /**
   * Same caching lookup as the card's, searched within this layout; null results are searched
   * again on later calls.
   */
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  public PropertyPieChartTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
    // The layout is inflated first so that the label lookup below finds the inflated child.
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.layout_property_pie_chart_total, this, true);
    TextView tvTotalProperty = (TextView) this.findCachedViewById(R.id.tvTotalProperty);
    if (tvTotalProperty != null) {
      tvTotalProperty.setTextFromKey("prirarix_property_info_total");
    }
  }

  public PropertyPieChartTotalView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
