package app.member.register

import android.content.DialogInterface

/**
 * Runs the action when the dialog is dismissed.
 */
class DismissListener(val action: () -> Unit) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // Runs on every dismissal, whichever way the dialog was closed.
        action()
    }
}
