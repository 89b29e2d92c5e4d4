/*
 * Renders one customer account as a card: setAccount stores the AccountInfo, then fills a ring
 * chart, the total, the account type and number, and the fund and investment figures, coloring
 * each part by the account's market type. The private color helpers map the account type through
 * AccountType.Companion.toMarketType to a color resource id, falling back to the grey defaultColor
 * when the related amount is not positive. Child views come from the inflated layout and are
 * reached through findCachedViewById, so the constructor must inflate the layout before any setter
 * runs. setMarginLeftEnabled, setMarginRightEnabled and bindDetail adjust the card separately from
 * the account data.
 */
package com.prirarix.servicebao.widget;

import a.a.a.w.account.AccountType;
import app.util.ViewUtils;
import app.core.base.views.PreDrawListener;
import app.text.span.SpannableTextBuilder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.github.mikephil.charting.data.PieEntry;
import com.loopeer.shadow.ShadowView;

import java.util.HashMap;

import kotlin.text.StringsKt;

/** 我的財產卡片View */
public final class PropertyInfoView extends RelativeLayout {
  /**
   * Lazily created map from view id to the view found for it, shared by every lookup through
   * findCachedViewById.
   */
  public HashMap viewCache;
  /**
   * Account last passed to setAccount, null until then; hasFund, hasInvestment and every color
   * helper read it at call time, so their results follow the latest setAccount.
   */
  public GetCustomerAccountResponse.AccountInfo account;
  /**
   * A color resource id, not a color value, used for the empty ring and for amounts that are zero
   * or negative.
   */
  public final int defaultColor;

  /**
   * Recomputes the whole card from the given account, which may be null; a null account gives the
   * grey empty ring and an empty account number.
   */
  public final void setAccount(GetCustomerAccountResponse.AccountInfo account) {
    this.account = account;
    View viewLine = findCachedViewById(R.id.viewLine);
    if (viewLine != null) {
      viewLine.setBackgroundColor(ViewUtils.INSTANCE.getColorFor(this, getMainColorByType()));
    }
    PropertyPieChart pie_chart = (PropertyPieChart) findCachedViewById(R.id.pie_chart);
    if (pie_chart != null) {
      // Clears earlier slices so that a second setAccount call replaces the ring instead of
      // appending to it; entries and colors are index-aligned and must be cleared together.
      pie_chart.entries.clear();
      pie_chart.colors.clear();
      pie_chart.invalidate();
      // Slices are drawn only when the total is positive; otherwise, or when neither the sum price
      // nor the balance is positive, a single grey slice fills the ring, so the chart never ends
      // up with no entries.
      boolean totalPriceExists =
          account != null && Double.compare(account.getTotalPrice(), 0) > 0;
      if (totalPriceExists) {
        // The investment slice (sum price, sub color) is added first and the balance slice (main
        // color) second; with a sum price of 300 and a balance of 700 the arc splits 30 to 70.
        if (hasInvestment()) {
          PropertyPieChart.addEntry(
              pie_chart,
              new PieEntry(account != null ? (float) account.getSumPrice() : 0f, ""),
              ViewUtils.INSTANCE.getColorFor(pie_chart, getSubColorByType()),
              false,
              4);
        }
        if (hasFund()) {
          PropertyPieChart.addEntry(
              pie_chart,
              new PieEntry(account != null ? (float) account.getAccountBalance() : 0f, ""),
              ViewUtils.INSTANCE.getColorFor(pie_chart, getMainColorByType()),
              false,
              4);
        }
        if (!hasInvestment() && !hasFund()) {
          showEmptyPie();
        }
      } else {
        showEmptyPie();
      }
    }
    TextView tvAccountType = (TextView) findCachedViewById(R.id.tvAccountType);
    String name = null;
    String accountType = account != null ? account.getAccountType() : null;
    if (accountType != null) {
      // The account type code is looked up to get a text key for the label; with no type the key
      // passed on stays null.
      name = AccountType.Companion.findByCode(accountType).getDetail().getStringTag();
    }
    tvAccountType.setTextFromKey(name);
    TextView tvAccountNum = (TextView) findCachedViewById(R.id.tvAccountNum);
    if (tvAccountNum != null) {
      tvAccountNum.setTextColor(ViewUtils.INSTANCE.getColorFor(this, getTextColorByType()));
    }
    PropertyPieChartTotalView viewPieChartContent =
        (PropertyPieChartTotalView) findCachedViewById(R.id.viewPieChartContent);
    if (viewPieChartContent != null) {
      int textColor = ViewUtils.INSTANCE.getColorFor(this, getTotalColorByType());
      AppCompatTextView tvTotalPropertyValue =
          (AppCompatTextView) viewPieChartContent.findCachedViewById(R.id.tvTotalPropertyValue);
      if (tvTotalPropertyValue != null) {
        tvTotalPropertyValue.setTextColor(textColor);
      }
    }
    PropertyPieChart pie_chart2 = (PropertyPieChart) findCachedViewById(R.id.pie_chart);
    if (pie_chart2 != null) {
      ViewTreeObserver viewTreeObserver = pie_chart2.getViewTreeObserver();
      if (viewTreeObserver != null) {
        // Registers a pre-draw listener built with this card on the chart's view tree observer.
        viewTreeObserver.addOnPreDrawListener(new PreDrawListener(this));
      }
    }
    PropertyPieChartTotalView viewPieChartContent2 =
        (PropertyPieChartTotalView) findCachedViewById(R.id.viewPieChartContent);
    if (viewPieChartContent2 != null) {
      TextView tvCurrency = (TextView) viewPieChartContent2.findCachedViewById(R.id.tvCurrency);
      if (tvCurrency != null) {
        tvCurrency.setTextFromKey("prirarix_hkd");
      }
      Double totalPrice2 = account != null ? account.getTotalPrice() : null;
      String totalPriceText = totalPrice2 != null ? ViewUtils.INSTANCE.formatCurrency(totalPrice2) : null;
      // The formatted total is split at its first dot: text such as 1,234.56 gives the integer
      // part 1,234 here and the fraction .56 below, which keeps the dot and is drawn at 80 percent
      // size.
      String totalPriceInt =
          totalPriceText != null
              ? totalPriceText.substring(0, StringsKt.indexOf(totalPriceText, ".", 0, false))
              : null;
      String totalPriceFloat =
          totalPriceText != null
              ? totalPriceText.substring(
                  StringsKt.indexOf(totalPriceText, ".", 0, false), totalPriceText.length())
              : null;
      AppCompatTextView tvTotalPropertyValue2 =
          (AppCompatTextView) viewPieChartContent2.findCachedViewById(R.id.tvTotalPropertyValue);
      if (tvTotalPropertyValue2 != null) {
        SpannableTextBuilder textBuilder = new SpannableTextBuilder(totalPriceInt);
        textBuilder.append(totalPriceFloat, new RelativeSizeSpan(0.8f));
        tvTotalPropertyValue2.setText(textBuilder);
      }
    }
    TextView tvInvestment = (TextView) findCachedViewById(R.id.tvInvestment);
    if (tvInvestment != null) {
      tvInvestment.setTextFromKey("prirarix_property_info_investment");
    }
    TextView tvFund = (TextView) findCachedViewById(R.id.tvFund);
    if (tvFund != null) {
      tvFund.setTextFromKey("prirarix_property_info_available_funds");
    }
    TextView tvAccountNum2 = (TextView) findCachedViewById(R.id.tvAccountNum);
    if (tvAccountNum2 != null) {
      // A present account shows getNonNullAccountNo; a missing account shows an empty string.
      String accountNo = account != null ? account.getNonNullAccountNo() : null;
      tvAccountNum2.setTextWithString(accountNo != null ? accountNo : "");
    }
    TextView tvFundValue = (TextView) findCachedViewById(R.id.tvFundValue);
    if (tvFundValue != null) {
      tvFundValue.setHkdText(
          account != null ? Double.valueOf(account.getAccountBalance()) : null, true, true);
    }
    TextView tvFundValue2 = (TextView) findCachedViewById(R.id.tvFundValue);
    if (tvFundValue2 != null) {
      tvFundValue2.setTextColor(ViewUtils.INSTANCE.getColorFor(this, getFundColorByType()));
    }
    TextView tvInvestmentValue = (TextView) findCachedViewById(R.id.tvInvestmentValue);
    if (tvInvestmentValue != null) {
      tvInvestmentValue.setHkdText(
          account != null ? Double.valueOf(account.getSumPrice()) : null, true, true);
    }
    TextView tvInvestmentValue2 = (TextView) findCachedViewById(R.id.tvInvestmentValue);
    if (tvInvestmentValue2 == null) {
      return;
    }
    tvInvestmentValue2.setTextColor(ViewUtils.INSTANCE.getColorFor(this, getInvestmentColorByType()));
  }

  /**
   * True only for a present account whose balance is above zero; Double.compare ranks NaN above
   * every number, so a NaN balance also counts as positive.
   */
  public final boolean hasFund() {
    return account != null && Double.compare(account.getAccountBalance(), 0) > 0;
  }

  /**
   * Same test as hasFund, applied to the sum price that the investment slice and value use.
   */
  public final boolean hasInvestment() {
    return account != null && Double.compare(account.getSumPrice(), 0) > 0;
  }

  /**
   * The type's text color when the total is positive, grey otherwise; this colors the large total
   * figure.
   */
  private final int getTotalColorByType() {
    return account != null && Double.compare(account.getTotalPrice(), 0) > 0
        ? getTextColorByType()
        : defaultColor;
  }

  /**
   * Lighter variant used for the investment slice and value: stock, future and option map to their
   * sub colors, while a null market type or any ordinal above 2 falls back to the stock main
   * color.
   */
  private final int getSubColorByType() {
    String accountTypeCode = account != null ? account.getAccountType() : null;
    app.dashboard.state.AccountType marketType =
        accountTypeCode != null ? AccountType.Companion.toMarketType(accountTypeCode) : null;
    if (marketType == null) {
      return R.color.stock_main_color;
    }
    // ordinals: stock, future, option
    switch (marketType.ordinal()) {
      case 0:
        return R.color.stock_sub_color;
      case 1:
        return R.color.future_sub_color;
      case 2:
        return R.color.option_sub_color;
    }
    return R.color.stock_main_color;
  }

  /**
   * Main type color when the balance is positive, grey otherwise.
   */
  private final int getFundColorByType() {
    return account != null && Double.compare(account.getAccountBalance(), 0) > 0
        ? getMainColorByType()
        : defaultColor;
  }

  /**
   * Sub type color when the sum price is positive, grey otherwise.
   */
  private final int getInvestmentColorByType() {
    return account != null && Double.compare(account.getSumPrice(), 0) > 0
        ? getSubColorByType()
        : defaultColor;
  }

  /**
   * Primary color per market type, used for the divider line, the balance slice, the fund value
   * and the detail label; a null type or an ordinal above 2 gives the stock main color.
   */
  private final int getMainColorByType() {
    String accountTypeCode = account != null ? account.getAccountType() : null;
    app.dashboard.state.AccountType marketType =
        accountTypeCode != null ? AccountType.Companion.toMarketType(accountTypeCode) : null;
    if (marketType == null) {
      return R.color.stock_main_color;
    }
    switch (marketType.ordinal()) {
      case 0:
        return R.color.stock_main_color;
      case 1:
        return R.color.future_main_color;
      case 2:
        return R.color.option_main_color;
    }
    return R.color.stock_main_color;
  }

  /**
   * Text color per market type, with the stock text color as fallback; used for the account number
   * and, through getTotalColorByType, the total.
   */
  private final int getTextColorByType() {
    String accountTypeCode = account != null ? account.getAccountType() : null;
    app.dashboard.state.AccountType marketType =
        accountTypeCode != null ? AccountType.Companion.toMarketType(accountTypeCode) : null;
    if (marketType == null) {
      return R.color.stock_text_color;
    }
    switch (marketType.ordinal()) {
      case 0:
        return R.color.stock_text_color;
      case 1:
        return R.color.future_text_color;
      case 2:
        return R.color.option_text_color;
    }
    return R.color.stock_text_color;
  }

  private final int getDetailColorByType() {
    return getMainColorByType();
  }

  /**
   * Sets the shadow's left margin to 10 scaled by the system screen density, or to 0; at 480 dpi
   * the density is 3.0 and the margin becomes 30.
   */
  public final void setMarginLeftEnabled(boolean isEnabled) {
    ShadowView shadowView = (ShadowView) findCachedViewById(R.id.shadow_view);
    if (shadowView != null) {
      float density = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
      shadowView.setShadowMarginLeft(Math.round((isEnabled ? 10f : 0f) * density));
    }
  }

  /**
   * Mirror of setMarginLeftEnabled for the right margin, with the same scaling.
   */
  public final void setMarginRightEnabled(boolean isEnabled) {
    ShadowView shadowView = (ShadowView) findCachedViewById(R.id.shadow_view);
    if (shadowView != null) {
      float density = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
      shadowView.setShadowMarginRight(Math.round((isEnabled ? 10f : 0f) * density));
    }
  }

  /**
   * Adds one entry of value 1 in the grey default color; on a cleared chart this single slice
   * fills the whole arc, but it leaves any existing entries in place.
   */
  public final void showEmptyPie() {
    PropertyPieChart pie_chart = (PropertyPieChart) findCachedViewById(R.id.pie_chart);
    if (pie_chart != null) {
      PropertyPieChart.addEntry(
          pie_chart, new PieEntry(1f, ""), ViewUtils.INSTANCE.getColorFor(pie_chart, defaultColor), false, 4);
    }
  }

  /**
   * Shows the detail frame, sets its label from the details key and paints its background in the
   * main type color; that color comes from the account set at call time, so with no account yet it
   * is the stock main color.
   */
  public final void bindDetail() {
    FrameLayout flDetail = (FrameLayout) findCachedViewById(R.id.fl_Detail);
    if (flDetail != null) {
      TextView tvDetail = (TextView) flDetail.findViewById(R.id.tvDetail);
      if (tvDetail != null) {
        tvDetail.setTextFromKey("prirarix_dashboard_details");
      }
      TextView tvDetail2 = (TextView) flDetail.findViewById(R.id.tvDetail);
      if (tvDetail2 != null) {
        tvDetail2.setBackgroundColor(ViewUtils.INSTANCE.getColorFor(flDetail, getMainColorByType()));
      }
      ViewUtils.INSTANCE.makeVisible(flDetail);
    }
  }

  /**
   * Returns the child with this id and caches each result; a missing view is stored as null and,
   * because null reads as a miss, is searched again on the next call.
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

  /**
   * Inflates the card layout attached to this view, so its children belong to this RelativeLayout
   * and findViewById can reach them.
   */
  public PropertyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.defaultColor = R.color.color_grey_3;
    LayoutInflater.from(context).inflate(R.layout.layout_property_info, this, true);
  }

  /**
   * Passes a zero default style attribute to the full constructor.
   */
  public PropertyInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
