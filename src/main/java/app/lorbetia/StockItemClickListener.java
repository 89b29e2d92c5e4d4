/*
 * Commits a tapped stock as the fragment's selection. It reads the item at the tapped position
 * from the fragment's stockAdapter, not from the adapter argument. It then fills etSearch with
 * "code - name", clears its focus, hides the stock error and calls onStockChanged.
 */
package app.lorbetia;

import android.view.View;
import android.widget.EditText;

import app.util.ViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetStockListResponse;
import com.prirarix.servicebao.widget.TextView;

import java.util.List;

public final class StockItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseQuickAdapter stockAdapter = this.fragment.stockAdapter;
        List items;
        GetStockListResponse.Stock stockItem = stockAdapter != null && (items = stockAdapter.getData()) != null
                ? (GetStockListResponse.Stock) items.get(position) : null;
        // A null adapter or null data leaves selectedStock null, and the field text is then set to
        // null.
        this.fragment.selectedStock = stockItem;
        EditText editText = (com.prirarix.servicebao.widget.EditText) this.fragment.findCachedView(R.id.etSearch);
        if (editText != null) {
            GetStockListResponse.Stock stock = this.fragment.selectedStock;
            // Setting the text before clearFocus matters: SearchFocusListener's focus-lost path
            // keeps selectedStock only when the field already equals this "code - name" label.
            editText.setText(stock != null ? stock.getStockCode() + " - " + stock.getStockName() : null);
            editText.clearFocus();
        }
        TextView textView = (TextView) this.fragment.findCachedView(R.id.tvStockError);
        if (textView != null) {
            ViewUtils.INSTANCE.makeGone(textView);
        }
        this.fragment.onStockChanged();
    }

    public StockItemClickListener(LorbeTiaFragment fragment) {
        this.fragment = fragment;
    }
    public final LorbeTiaFragment fragment;
}
