package app.web.core.listener;

import android.view.View;

import com.prirarix.servicebao.widget.CurrencyExchangeView;

/**
 * Click on the currency of a currency exchange view: reported to the view's listener as onReject
 * (the exchange form then opens the currency picker for that side).
 */
public final class CurrencyClickListener implements View.OnClickListener {
    public final CurrencyExchangeView view;

    public CurrencyClickListener(CurrencyExchangeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; with none set, the click does nothing.
        CurrencyExchangeView.ExchangeListener listener = view.listener;
        if (listener != null) {
            listener.onReject();
        }
    }
}
