package com.prirarix.servicebao.picker;

import android.content.DialogInterface;

import com.prirarix.servicebao.widget.AppPickerView;

import java.util.ArrayList;

/**
 * Hands the picked index back to the row (which shows the item and runs its callback) and closes
 * the picker.
 */
public final class PickerSelectListener implements DialogInterface.OnClickListener {
    public final AppPickerView view;
    public final ArrayList<String> items;
    public final AppPickerView.PickerCallback callback;

    public PickerSelectListener(AppPickerView view, ArrayList<String> items, AppPickerView.PickerCallback callback) {
        this.view = view;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index in the dialog. items must therefore be in the same
        // order as the array the dialog was built from.
        view.selectPosition(items, which, callback);
        // Dismissed only after the row is updated, so the callback runs while the dialog is still
        // showing.
        dialog.dismiss();
    }
}
