/*
 * Refilters the stock list on every text change in the search field. Empty text clears the
 * adapter. Otherwise the stocks stored for the current AppLocale are kept when the query appears,
 * ignoring case, in the code, the name or the combined "code - name" label, and the result
 * replaces the adapter's data. beforeTextChanged and afterTextChanged do nothing.
 */
package app.lorbetia;

import android.text.Editable;
import android.text.TextWatcher;

import app.locale.LanguageManager;
import app.preference.PreferenceHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetStockListResponse;
import com.prirarix.servicebao.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the stored editText rather than from the s argument. A null text
        // is not treated as empty and goes on to filtering.
        CharSequence charSequence = this.editText.getText();
        boolean isEmpty = charSequence != null && charSequence.length() == 0;
        BaseQuickAdapter stockAdapter;
        if (isEmpty) {
            stockAdapter = this.fragment.stockAdapter;
            if (stockAdapter != null) {
                stockAdapter.setNewData(CollectionsKt.emptyList());
                return;
            }
            return;
        }
        stockAdapter = this.fragment.stockAdapter;
        if (stockAdapter != null) {
            boolean matched;
            Map<LanguageManager.AppLocale, List<GetStockListResponse.Stock>> stockMap =
                    PreferenceHelper.getInstance().getStockList();
            LanguageManager instance = LanguageManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "Language.getInstance()");
            // With no list stored for the locale, collection stays null and the adapter is given
            // null.
            List<GetStockListResponse.Stock> stockList = stockMap.get(instance.getAppLocale());
            List<GetStockListResponse.Stock> collection = null;
            if (stockList != null) {
                List<GetStockListResponse.Stock> destination = new ArrayList<>();
                // Each check re-reads the query from the fragment's cached etSearch view. A
                // missing view or null text gives an empty query, which every string contains, so
                // every stock is kept.
                for (GetStockListResponse.Stock stock : stockList) {
                    String labelQuery = "";
                    EditText searchField = (EditText) this.fragment.findCachedView(R.id.etSearch);
                    Editable text = searchField != null ? searchField.getText() : null;
                    String query = text != null ? text.toString() : null;
                    if (query == null) {
                        query = "";
                    }
                    matched = StringsKt.contains(stock.getStockCode(), query, true);
                    if (!matched) {
                        searchField = (EditText) this.fragment.findCachedView(R.id.etSearch);
                        text = searchField != null ? searchField.getText() : null;
                        query = text != null ? text.toString() : null;
                        if (query == null) {
                            query = "";
                        }
                        // The label check catches queries that span code and name: "1 - al"
                        // matches code "0001" with name "Alpha" only here, since neither part
                        // contains it alone.
                        boolean nameMatched = StringsKt.contains(stock.getStockName(), query, true);
                        if (!nameMatched) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(stock.getStockCode());
                            sb.append(" - ");
                            sb.append(stock.getStockName());
                            String label = sb.toString();
                            searchField = (EditText) this.fragment.findCachedView(R.id.etSearch);
                            text = searchField != null ? searchField.getText() : null;
                            if (text != null) {
                                labelQuery = text.toString();
                            }
                            matched = StringsKt.contains(label, labelQuery, true);
                            if (!matched) {
                                // Stocks failing all three checks are skipped; reaching the add
                                // means one of the checks matched.
                                continue;
                            }
                        }
                    }
                    destination.add(stock);
                }
                collection = destination;
            }
            stockAdapter.setNewData(collection);
        }
    }

    public SearchTextWatcher(EditText editText, LorbeTiaFragment fragment) {
        this.editText = editText;
        this.fragment = fragment;
    }
    public final EditText editText;
    public final LorbeTiaFragment fragment;
}
