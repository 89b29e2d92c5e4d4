/*
 * On click, asks the fragment to load the currency list in ADD mode with no existing entry and a
 * currency-list request tag.
 */
package app.currency;

import android.view.View;

import com.prirarix.servicebao.currency.CurrencyExchangeTag;

public final class NewExchangeClickListener implements android.view.View.OnClickListener {

    public final CurrencyExchangeFragment view;


    public NewExchangeClickListener(CurrencyExchangeFragment view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.requestCurrencyList(CurrencyExchangeTag.Mode.ADD, null, "TAG_GET_CURRENCY_LIST");
    }
}
