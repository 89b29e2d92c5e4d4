/*
 * Binds each per-currency account detail to a row of list_item_stock_by_currency; the account
 * detail page uses these rows as the header list above the holdings. convert fills the currency
 * label, four amounts formatted by ViewUtils.formatCurrency and a rate with four decimals.
 */
package app.property.detail;

import com.chad.library.adapter.base.BaseViewHolder;

import android.support.v7.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.util.ViewUtils;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.widget.TextView;

import java.util.List;

/**
 * 账户详情列表适配器
 */

public final class CustomerAccountAdapter extends BaseRecyclerAdapter {

    public CustomerAccountAdapter(List<GetCustomerAccountResponse.AccountDetail> items, RecyclerView rv) {
        super(R.layout.list_item_stock_by_currency, items, rv);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Items are cast to AccountDetail, so the list given to the constructor must hold only
        // that type; a null holder or item leaves the row unbound.
        GetCustomerAccountResponse.AccountDetail detail = (GetCustomerAccountResponse.AccountDetail) item;

        if (holder == null || detail == null) {
            return;
        }

        TextView currencyNameTv = (TextView) holder.getView(R.id.tv_currency_name);
        // The currency code goes in as an argument to the localized text key, not as text on its
        // own.
        currencyNameTv.setTextFromKey("prirarix_property_detail_currency", detail.getOriginalCcy());

        String amount = ViewUtils.INSTANCE.formatCurrency(detail.getSumTAvailBal());
        ((TextView) holder.getView(R.id.tv_available_balance)).setTextWithString(amount);

        String propertyDetailSum = ViewUtils.INSTANCE.formatCurrency(detail.getSumAccruedDrAndCrInterest());
        ((TextView) holder.getView(R.id.tv_property_detail_sum)).setTextWithString(propertyDetailSum);

        String propertyBalance = ViewUtils.INSTANCE.formatCurrency(detail.getGrossCurrencyValue());
        ((TextView) holder.getView(R.id.tv_property_balance)).setTextWithString(propertyBalance);

        // Formats in the default locale with four decimals: a rate of 7.8 becomes 7.8000, and some
        // locales use a comma as the separator.
        String exchangeRate = String.format("%.4f", detail.getLastRate());
        ((TextView) holder.getView(R.id.tv_property_exchange_rate)).setTextWithString(exchangeRate);

        String propertyBalanceHk = ViewUtils.INSTANCE.formatCurrency(detail.getSumHkdDollar());
        ((TextView) holder.getView(R.id.tv_property_balance_hk)).setTextWithString(propertyBalanceHk);
    }
}
