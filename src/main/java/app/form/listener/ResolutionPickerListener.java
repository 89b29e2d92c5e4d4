/*
 * Each time the resolution picker reports a pick, hides the resolution code field when the first
 * entry is selected and shows it for any other entry.
 */
package app.form.listener;

import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.AppPickerView;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.form.option.FormResolutionOption;

public final class ResolutionPickerListener implements AppPickerView.PickerCallback {
    public final FormResolutionOption option;

    public ResolutionPickerListener(FormResolutionOption option) {
        this.option = option;
    }

    @Override
    public void onPicked() {
        AppPickerView picker = (AppPickerView) option.findCachedViewById(R.id.resolutionPicker);
        // Only a present picker at position 0 hides the field; a missing picker falls through to
        // the branch that shows it.
        if (picker != null &&
                picker.getSelectedPosition() == 0) {
            EditText codeText = (EditText) option.findCachedViewById(R.id.etResolutionCode);
            // A code field that is not found is skipped in both branches, so the pick simply has
            // no visible effect.
            if (codeText != null) {
                ViewUtils.INSTANCE.makeGone(codeText);
            }
        } else {
            EditText codeText = (EditText) option.findCachedViewById(R.id.etResolutionCode);
            if (codeText != null) {
                ViewUtils.INSTANCE.makeVisible(codeText);
            }
        }
    }
}
