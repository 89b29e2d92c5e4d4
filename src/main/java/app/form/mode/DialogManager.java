/*
 * Keeps one shared LoadingDialog in a public field that callers must assign. show() and dismiss()
 * act only when that field is set, and show() skips a dialog that is already showing.
 */
package app.form.mode;

import android.util.Log;

public class DialogManager {

    public LoadingDialog dialog;

    public static final DialogManager INSTANCE = new DialogManager();

    public void dismiss() {
        Log.d("dialog show", "dismiss 1");
        if (dialog != null) {

            Log.d("dialog show", "dismiss");
            dialog.dismiss();
        }
    }

    public void show() {
        Log.d("dialog show", "show 1");
        if (dialog != null && !dialog.isShowing()) {

            Log.d("dialog show", "show");
            dialog.show();
        }
    }
}
