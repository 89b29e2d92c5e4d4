/*
 * Drives the stock search field's focus changes on the shared LorbeTiaFragment. Gaining focus
 * shows the stock list, turns the clear icon into a close button, narrows the list around any
 * selected stock and hides the stock error. Losing focus hides the list and drops the selection if
 * the field text no longer names it. It then notifies the fragment through onStockChanged and
 * onSearchDone.
 */
package app.lorbetia;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import app.util.ViewUtils;
import app.locale.LanguageManager;
import app.preference.PreferenceHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetStockListResponse;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            RecyclerView rvStocks = (RecyclerView) this.fragment.findCachedView(R.id.rvStocks);
            if (rvStocks != null) {
                ViewUtils.INSTANCE.makeVisible(rvStocks);
            }
            ImageView ivClear = (ImageView) this.fragment.findCachedView(R.id.ivClear);
            if (ivClear != null) {
                ivClear.setImageResource(R.drawable.blue_close_icon);
            }
            // Tagging ivClear with closeHint is what makes SearchClickListener treat its next
            // click as clearing the field.
            ivClear = (ImageView) this.fragment.findCachedView(R.id.ivClear);
            if (ivClear != null) {
                ivClear.setTag(this.fragment.closeHint);
            }
            if (this.fragment.selectedStock != null) {
                BaseQuickAdapter stockAdapter = this.fragment.stockAdapter;
                if (stockAdapter != null) {
                    // Show only the stocks matching the currently selected one
                    Map<LanguageManager.AppLocale, List<GetStockListResponse.Stock>> stockMap =
                            PreferenceHelper.getInstance().getStockList();
                    // The list comes from the stored map for the current AppLocale. A stock is
                    // kept when its code contains the selected code or its name contains the
                    // selected name, ignoring case, so selected code "0001" also keeps "10001".
                    // With no list stored for the locale, the adapter gets null.
                    List<GetStockListResponse.Stock> stockList =
                            stockMap.get(LanguageManager.getInstance().getAppLocale());
                    ArrayList<GetStockListResponse.Stock> matches = null;
                    if (stockList != null) {
                        matches = new ArrayList<>();
                        for (GetStockListResponse.Stock stock : stockList) {
                            GetStockListResponse.Stock selected = this.fragment.selectedStock;
                            boolean matched = StringsKt.contains(stock.getStockCode(), selected.getStockCode(), true);
                            if (!matched) {
                                GetStockListResponse.Stock selected2 = this.fragment.selectedStock;
                                matched = StringsKt.contains(stock.getStockName(), selected2.getStockName(), true);
                            }
                            if (matched) {
                                matches.add(stock);
                            }
                        }
                    }
                    stockAdapter.setNewData(matches);
                }
            }
            this.editText.setSelection(String.valueOf(this.editText.getText()).length());
            TextView tvStockError = (TextView) this.fragment.findCachedView(R.id.tvStockError);
            if (tvStockError != null) {
                ViewUtils.INSTANCE.makeGone(tvStockError);
                return;
            }
            return;
        }
        RecyclerView rvStocks = (RecyclerView) this.fragment.findCachedView(R.id.rvStocks);
        if (rvStocks != null) {
            ViewUtils.INSTANCE.makeGone(rvStocks);
        }
        this.fragment.updateSearchClearIcon();
        if (this.fragment.selectedStock != null) {
            GetStockListResponse.Stock stock = this.fragment.selectedStock;
            if (stock != null) {
                // The selection survives only when the field holds exactly "code - name": code
                // "0001" with name "Alpha" needs "0001 - Alpha", and editing the field to "0001 -
                // Alp" clears selectedStock.
                StringBuilder sb = new StringBuilder();
                sb.append(stock.getStockCode());
                sb.append(" - ");
                sb.append(stock.getStockName());
                String fullName = sb.toString();
                EditText editText = (EditText) this.fragment.findCachedView(R.id.etSearch);
                CharSequence charSequence = null;
                // If etSearch is not found, the text stays null and never equals the label, so the
                // selection is dropped.
                Editable text = editText != null ? editText.getText() : null;
                if (text != null) {
                    charSequence = text.toString();
                }
                if (!Intrinsics.areEqual(fullName, charSequence)) {
                    this.fragment.selectedStock = null;
                }
            }
        }
        // These two calls run on every focus loss, whether or not a stock was selected.
        this.fragment.onStockChanged();
        fragment.onSearchDone();
    }

    public SearchFocusListener(EditText editText, LorbeTiaFragment fragment) {
        this.editText = editText;
        this.fragment = fragment;
    }
    public final EditText editText;
    public final LorbeTiaFragment fragment;
}
