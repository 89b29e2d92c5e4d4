/*
 * Shows the address hint only while the address field is empty, by checking the field's current
 * text on every change.
 */
package app.form.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.TextView;
import com.prirarix.servicebao.widget.form.option.FormAuthorizerOption;

public final class AddressTextWatcher implements TextWatcher {
    public final FormAuthorizerOption option;

    public AddressTextWatcher(FormAuthorizerOption option) {
        this.option = option;
    }

    /**
     * Only onTextChanged reacts; this callback and afterTextChanged are required by TextWatcher
     * and do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself rather than charSequence. A missing field or null text gives a
        // null address, which counts as empty and shows the hint.
        EditText addressText = (EditText) option.findCachedViewById(R.id.etAddress);
        Editable editable;
        String address = addressText != null && (editable = addressText.getText()) != null ? editable.toString() : null;
        // Any text of length one or more hides the hint, and a hint view that is not found is
        // skipped in both branches.
        if ((address == null ? "" : address).length() > 0) {
            TextView hintView = (TextView) option.findCachedViewById(R.id.tvAddressHint);
            if (hintView != null) {
                ViewUtils.INSTANCE.makeGone(hintView);
            }
        } else {
            TextView hintView = (TextView) option.findCachedViewById(R.id.tvAddressHint);
            if (hintView != null) {
                ViewUtils.INSTANCE.makeVisible(hintView);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
