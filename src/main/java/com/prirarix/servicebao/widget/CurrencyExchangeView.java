/*
 * Shows a titled amount field with a currency picker and keeps the chosen currency. bindView must
 * run first: it stores the listener, sets the title and hint keys, hooks up the currency tap and
 * the amount watcher, and caps the amount length. A single lazily created watcher is shared by
 * bindView, attachTextWatcher and detachTextWatcher, so a detach removes the same instance that
 * was added. setCurrency and setDecimalInputMode update the shown currency and the field's input
 * type, and the getters read back the currency and the raw text.
 */
package com.prirarix.servicebao.widget;

import app.web.core.listener.AmountTextWatcher;
import app.web.core.listener.CurrencyClickListener;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCurrencyListResponse;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CurrencyExchangeView extends RelativeLayout {

    /**
     * Starts as the placeholder with empty fields set in the constructor, and is replaced only by
     * a non-null setCurrency call.
     */
    public GetCurrencyListResponse.Currency currency;

    /**
     * The watcher is created on the first getTextWatcher call and reused afterwards, so add and
     * remove always see the same object.
     */
    public final Lazy lazyTextWatcher;

    /**
     * Character cap for the amount field. With 9, "123456789" fits and a tenth character is
     * rejected.
     */
    public final int maxLength = 9;

    public ExchangeListener listener;

    public HashMap viewCache;

    public CurrencyExchangeView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurrencyExchangeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Deferred so the watcher, which is given this view, is created only on first use.
        this.lazyTextWatcher = LazyKt.lazy(() -> new AmountTextWatcher(this));
        View.inflate(context, R.layout.layout_currency_exchange, this);
        this.currency = new GetCurrencyListResponse.Currency("", "", false);
    }

    public static void bindView(final CurrencyExchangeView view, final ExchangeListener listener, final String title,
            final GetCurrencyListResponse.Currency currency, final String rate, final int mask) {
        int currencyDefault = mask & 4;
        int rateDefault = mask & 8;
        view.listener = listener;
        TextView titleView = (TextView) view.getCachedView(R.id.tvTitle);
        if (titleView != null) {
            titleView.setTextFromKey(title);
        }

        TextView currencyView = (TextView) view.getCachedView(R.id.tvCurrency);
        if (currencyView != null) {
            currencyView.setOnClickListener(new CurrencyClickListener(view));
        }

        EditText etAmount = (EditText) view.getCachedView(R.id.etExchangeAmount);
        if (etAmount != null) {
            // Adds the shared lazy watcher, the same instance that detachTextWatcher removes.
            etAmount.addTextChangedListener(view.getTextWatcher());
        }

        EditText etAmountView = (EditText) view.getCachedView(R.id.etExchangeAmount);
        if (etAmountView != null) {
            etAmountView.setHintByKey("prirarix_currency_exchange_hint");
        }

        // setFilters replaces any filters already on the field, so the length cap is the only one
        // left.
        InputFilter[] filters = {new InputFilter.LengthFilter(view.maxLength)};
        EditText editAmountView = (EditText) view.getCachedView(R.id.etExchangeAmount);
        editAmountView.setFilters(filters);

        // Called with null, setCurrency changes nothing, so the placeholder currency stays until a
        // currency is picked.
        view.setCurrency(null);
    }

    /**
     * bindView with the currency and rate left out.
     */
    public final void bindView(final ExchangeListener listener, final String title) {
        // Mask 12 has both bit 4 and bit 8 set, and currency and rate are passed as null.
        bindView(this, listener, title, null, null, 12);
    }

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Null is ignored: neither the stored currency nor the label changes. Any other value is
     * stored and its currency code is shown.
     */
    public final void setCurrency(GetCurrencyListResponse.Currency currency) {
        if (currency != null) {
            this.currency = currency;
            TextView tvCurrency = (TextView) this.getCachedView(R.id.tvCurrency);
            if (tvCurrency != null) {
                tvCurrency.setText(currency.getCurrencyCode());
            }
        }
    }

    public final void setAmount(String amount) {
        EditText etAmountView = (EditText) this.getCachedView(R.id.etExchangeAmount);
        etAmountView.setTextWithString(amount);
    }

    /**
     * Returns the single instance held by lazyTextWatcher, creating it on the first call.
     */
    private final TextWatcher getTextWatcher() {
        Lazy delegate = this.lazyTextWatcher;
        return (TextWatcher) delegate.getValue();
    }

    public final void attachTextWatcher() {
        EditText etAmount = (EditText) this.getCachedView(R.id.etExchangeAmount);
        if (etAmount != null) {
            etAmount.addTextChangedListener(this.getTextWatcher());
        }
    }

    /**
     * Removing a watcher that is not attached does nothing.
     */
    public final void detachTextWatcher() {
        EditText etAmount = (EditText) this.getCachedView(R.id.etExchangeAmount);
        if (etAmount != null) {
            etAmount.removeTextChangedListener(this.getTextWatcher());
        }
    }

    // Switches between signed integer and signed decimal input; integer mode truncates the current amount.
    public final void setDecimalInputMode(boolean status) {
        EditText amountView = (EditText) this.getCachedView(R.id.etExchangeAmount);
        // true selects the integer type and false the decimal one. The type is changed before the
        // text is read.
        amountView.setInputType(status ? 4098 : 12290);
        EditText etExchangeAmountView = (EditText) this.getCachedView(R.id.etExchangeAmount);
        Long amountValue = null;
        String etExchangeStr;
        Editable editableValue;
        if (etExchangeAmountView != null && (editableValue = etExchangeAmountView.getText()) != null) {
            etExchangeStr = editableValue.toString();
        } else {
            etExchangeStr = null;
        }
        // Empty or missing text, or a switch to decimal mode, leaves the text unchanged.
        boolean noAmount = etExchangeStr == null || etExchangeStr.length() == 0;
        if (!noAmount && status) {
            EditText etAmountView = (EditText) this.getCachedView(R.id.etExchangeAmount);
            if (etAmountView != null) {
                EditText sourceView = (EditText) this.getCachedView(R.id.etExchangeAmount);
                if (sourceView != null) {
                    Editable editableStr = sourceView.getText();
                    if (editableStr != null) {
                        String amountStr = editableStr.toString();
                        if (amountStr != null) {
                            // Truncates toward zero: "12.9" becomes 12 and "-3.7" becomes -3. Text
                            // that is not a number yet, such as "-" or "." alone, is left as typed.
                            try {
                                amountValue = (long) Double.parseDouble(amountStr);
                            } catch (NumberFormatException notANumber) {
                                return;
                            }
                        }
                    }
                }
                // Formats the truncated value with no decimals, so 12 becomes "12".
                String amountText = String.format("%d", amountValue);
                etAmountView.setTextWithString(amountText);
            }
        }

    }

    public final GetCurrencyListResponse.Currency getCurrency() {
        return this.currency;
    }

    /**
     * Returns the field text exactly as typed, without parsing or truncation.
     */
    public final String getExchangeAmount() {
        EditText etAmountView = (EditText) this.getCachedView(R.id.etExchangeAmount);
        return String.valueOf(etAmountView.getText());
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    /**
     * bindView stores an implementation of this in listener.
     */
    public interface ExchangeListener {
        void onAccept();

        void onReject();
    }
}
