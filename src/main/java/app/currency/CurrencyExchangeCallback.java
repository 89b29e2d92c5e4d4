/*
 * Handles the two callbacks of an exchange view. One empties the amount field of a second view.
 * The other opens a currency picker seeded with the request fragment's currency list and the
 * view's current currency. All four fields are fixed at construction, so one instance serves one
 * view pair and one request code.
 */
package app.currency;

import android.os.Bundle;
import android.widget.EditText;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCurrencyListResponse;
import com.prirarix.servicebao.widget.CurrencyExchangeView;

import java.util.ArrayList;

public final class CurrencyExchangeCallback implements CurrencyExchangeView.ExchangeListener
{

  public final CurrencyExchangeRequestFragment fragment;

  public final CurrencyExchangeView            exchangeView;

  public final int                             requestCode;

  public final CurrencyExchangeView            resetView;


  @Override
  public void onAccept()
  {
    // resetView may be null, in which case accepting does nothing.
    CurrencyExchangeView v = this.resetView;
    if (v != null)
    {
      // Clear the amount without triggering the text watcher
      v.detachTextWatcher();
      EditText amountField = (com.prirarix.servicebao.widget.EditText) v.getCachedView(R.id.etExchangeAmount);
      if (amountField != null)
        amountField.setText("");

      v.attachTextWatcher();
    }
  }

  @Override
  public void onReject()
  {
    CurrencyExchangeRequestFragment requestFragment = this.fragment;
    ArrayList<GetCurrencyListResponse.Currency> currency = requestFragment.getCurrencyList();
    GetCurrencyListResponse.Currency currencyCode = this.exchangeView.getCurrency();

    CurrencyListFragment listFragment = new CurrencyListFragment();
    Bundle localBundle = new Bundle();
    // These keys match what CurrencyListFragment reads: REQUEST_CURRENCY_LIST for the rows and
    // CURRENCY_NAME for the row to preselect.
    localBundle.putParcelableArrayList(
        "REQUEST_CURRENCY_LIST",
        currency);
    localBundle.putParcelable("CURRENCY_NAME",
        currencyCode);
    listFragment.setArguments(localBundle);
    requestFragment.showFragmentAt(listFragment,
        this.requestCode);
  }

  public CurrencyExchangeCallback(CurrencyExchangeRequestFragment fragment, CurrencyExchangeView exchangeView, int requestCode, CurrencyExchangeView resetView)
  {
    this.fragment = fragment;
    this.exchangeView = exchangeView;
    this.requestCode = requestCode;
    this.resetView = resetView;
  }
}
