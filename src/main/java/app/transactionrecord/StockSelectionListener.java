package app.transactionrecord;

import android.view.View;
import android.widget.AdapterView;

import com.prirarix.servicebao.network.response.GetTransactionResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The stock filter of the transaction record page: the first entry ("all") shows every trade of the
 * loaded range, any other entry only the trades of that entry's product code. The loaded trades stay
 * whole in the fragment's records; a filter hands the list adapter a filtered copy instead.
 */
public final class StockSelectionListener implements AdapterView.OnItemSelectedListener {
    public final TransactionRecordFragment fragment;

    public StockSelectionListener(TransactionRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TransactionDetailAdapter adapter = fragment.recordAdapter;
        // Selection events that arrive before the adapter exists are ignored.
        if (adapter == null) {
            return;
        }
        Object selected = parent.getItemAtPosition(position);
        // Position 0, or an entry that is not a trade, shows every loaded trade.
        if (position == 0 || !(selected instanceof GetTransactionResponse.Trade)) {
            // This is a reference check, so the full list is handed back only when the adapter
            // holds a filtered copy. That avoids a needless reset.
            if (adapter.getData() != (List) fragment.records) {
                adapter.setNewData((List) fragment.records);
            }
            return;
        }
        String productCode = ((GetTransactionResponse.Trade) selected).getProductCode();
        List<Object> filtered = new ArrayList<>();
        for (GetTransactionResponse.Trade trade : fragment.records) {
            // areEqual is null-safe: with a null code, the trades that have no code are kept.
            if (Intrinsics.areEqual(trade.getProductCode(), productCode)) {
                filtered.add(trade);
            }
        }
        // A code with no matching trade leaves the list empty.
        adapter.setNewData(filtered);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
