/*
 * Fills each stock row with the stock code and name joined by a dash, for example code 123 and
 * name X show as "123 - X".
 */
package app.lorbetia;

import com.chad.library.adapter.base.BaseViewHolder;

import android.support.v7.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetStockListResponse.Stock;

import java.util.List;

public final class StockListAdapter extends BaseRecyclerAdapter {

    public  StockListAdapter(List<Stock> data, RecyclerView recyclerView) {
        super(R.layout.list_item_general_metting_stock, data, recyclerView);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        Stock stock = (Stock) item;
        // Rows with a null holder or stock are left unchanged.
        if (!(holder == null || stock == null)) {
            holder.setText(R.id.tvStockName, stock.getStockCode() + " - " + stock.getStockName());
        }
    }
}
