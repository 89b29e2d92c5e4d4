package com.prirarix.servicebao.picker;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the single-choice picker that an AppPickerView row opens: the given items with the one
 * at position checked; a pick goes to selectListener.
 */
public final class PickerBuilder {
    public final Context context;
    public final String[] items;
    public final int position;
    /**
     * Public and mutable. Set it before build(), because the dialog takes the listener current at
     * that moment.
     */
    public PickerSelectListener selectListener;

    public PickerBuilder(Context context, String[] items, int position) {
        this.context = context;
        this.items = items;
        this.position = position;
    }

    public AlertDialog build() {
        // A position of -1 shows the list with no item checked.
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, position, selectListener)
                .create();
    }
}
