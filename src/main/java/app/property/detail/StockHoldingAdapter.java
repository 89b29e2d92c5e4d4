/*
 * Binds each stock holding to a row of list_item_stock_detail: a name line of product code and
 * name, then three title and value columns for shareholding, average price and current price.
 * Titles come from text keys, and convert builds the values from the holding's fields.
 */
package app.property.detail;

import com.chad.library.adapter.base.BaseViewHolder;

import android.support.v7.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.util.ViewUtils;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetStockHoldingResponse;
import com.prirarix.servicebao.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

/**
 * 股票明细适配器
 */

public final class StockHoldingAdapter extends BaseRecyclerAdapter {

    public StockHoldingAdapter(List<GetStockHoldingResponse.ProductHolding> items, RecyclerView recyclerView) {
        super(R.layout.list_item_stock_detail, items, recyclerView);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        GetStockHoldingResponse.ProductHolding holding = (GetStockHoldingResponse.ProductHolding) item;

        if (holder != null) {
            // String concatenation turns a missing code or name into the text null: code ABC with
            // no name shows as ABC null. The average-price line below behaves the same way.
            holder.setText(R.id.tvName,
                    (holding != null ? holding.getProductCode() : null) + " "
                            + (holding != null ? holding.getProductName() : null)
            );

            ((TextView) holder.getView(R.id.tvLeftTitle)).setTextFromKey("prirarix_property_detail_shareholding");
            // The quantity uses the default-locale integer format, which groups digits and rounds
            // any fraction: 1234567 shows as 1,234,567 in an English locale. A missing quantity
            // shows an empty string.
            holder.setText(R.id.tvLeftValue,
                    holding != null && holding.getTnLedgerQty() != null ? NumberFormat
                            .getIntegerInstance().format(holding.getTnLedgerQty()) : ""
            );

            ((TextView) holder.getView(R.id.tvMidTitle)).setTextFromKey("prirarix_property_detail_average_price");
            String avgPriceStr = (holding != null ? holding.getProductCcy() : null) + " "
                    + (holding != null && holding.getAvgStockPrice() != null
                    ? ViewUtils.INSTANCE.formatDecimal3(holding.getAvgStockPrice()) : null);
            holder.setText(R.id.tvMidValue, avgPriceStr);

            ((TextView) holder.getView(R.id.tvRightTitle)).setTextFromKey("prirarix_property_detail_current_price");
            // The current price goes through formatCurrency, and a missing price passes null to
            // setText.
            holder.setText(R.id.tvRightValue, (holding != null && holding.getMarketPrice() != null) ? ViewUtils.INSTANCE
                    .formatCurrency(holding.getMarketPrice()) : null);
        }
    }
}
