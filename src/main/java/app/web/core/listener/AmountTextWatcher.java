package app.web.core.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.prirarix.servicebao.widget.CurrencyExchangeView;

/**
 * Watches the amount field of a currency exchange view: any change of the amount is reported to the
 * view's listener as onAccept (the exchange form then clears the amount on the other side).
 */
public final class AmountTextWatcher implements TextWatcher {
    public final CurrencyExchangeView view;

    public AmountTextWatcher(CurrencyExchangeView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is read on each change; with none set, changes go unreported.
        CurrencyExchangeView.ExchangeListener listener = view.listener;
        if (listener != null) {
            listener.onAccept();
        }
    }
}
