package app.shared.core.task

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Button action of the update dialog: opens the app's store page (the store app, else the store
 * web page) and finishes the activity, so the outdated version does not go on.
 */
class UpdateAction(private val activity: Activity) : () -> Unit {

    override fun invoke() {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
        activity.finish()
    }
}
