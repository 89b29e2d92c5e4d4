package com.prirarix.servicebao.picker;

import android.app.Dialog;
import android.view.View;

/**
 * Opens the picker when its row is tapped.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final Dialog picker;

    public PickerClickListener(Dialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        // Shows the same dialog instance on every tap; a new one is not built each time.
        picker.show();
    }
}
