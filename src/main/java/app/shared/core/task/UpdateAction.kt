package app.shared.core.task

import android.app.Activity
import app.util.ActionDialogs

/**
 * Button action of the update dialog: opens the app's store page (the store app, else the store
 * web page) and finishes the activity, so the outdated version does not go on.
 */
class UpdateAction(private val activity: Activity) : () -> Unit {

    override fun invoke() {
        ActionDialogs.openStore(activity, activity.packageName)
        // Runs right after openStore, whatever that call managed to open.
        activity.finish()
    }
}
