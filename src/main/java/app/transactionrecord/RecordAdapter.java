package app.transactionrecord;

import android.support.v7.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.widget.PropertyInfoView;

import java.util.List;

/**
 * Rows of the records tab: one property card (type, number, total, investment and funds) per
 * account of the customer.
 */
public final class RecordAdapter extends BaseRecyclerAdapter {

    public RecordAdapter(List<GetCustomerAccountResponse.AccountInfo> records, RecyclerView recyclerView) {
        // The row layout must contain viewPropertyInfo, which convert fills.
        super(R.layout.list_item_transition_record, records, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        PropertyInfoView card = holder.getView(R.id.viewPropertyInfo);
        // Every item must be an AccountInfo; anything else makes this cast throw
        // ClassCastException.
        card.setAccount((GetCustomerAccountResponse.AccountInfo) item);
    }
}
