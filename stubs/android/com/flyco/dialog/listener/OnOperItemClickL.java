/*
 * Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), interface OnOperItemClickL.
 * Own code, only what the app uses.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Item click of a list dialog (ActionSheetDialog). */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
