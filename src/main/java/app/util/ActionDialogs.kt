package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import app.core.web.links.AppLink
import app.preference.PreferenceHelper
import app.settings.security.ChangePasswordFragment
import app.ui.dialog.common.DismissAction
import app.ui.dialog.common.GeneralDialog
import app.web.AppLinkRegistry
import com.flyco.dialog.widget.ActionSheetDialog
import com.prirarix.servicebao.model.OTPCategory
import me.yokeyword.fragmentation.SupportHelper

/**
 * Screens opened on behalf of an activity from outside its own fragments.
 */
object ActionDialogs {

    /**
     * Opens the change-password screen above the activity's top fragment, e.g. when the server
     * answers that the password has expired (R0108). The OTP category, when given, names the
     * account the screen shows.
     */
    fun openChangePassword(activity: Activity, otpCategory: OTPCategory? = null) {
        // A null category is stored under the same key, so the screen always finds the key and
        // reads null from it.
        val fragment = ChangePasswordFragment()
        val args = Bundle()
        args.putParcelable("BUNDLE_KEY_OTP_CATEGORY", otpCategory)
        fragment.arguments = args
        // The activity must be a FragmentActivity; any other activity fails this cast with a
        // ClassCastException.
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        // When no fragment is on top, nothing opens and no error is raised.
        SupportHelper.getTopFragment(fragmentManager)?.extraTransaction()?.start(fragment)
    }

    /**
     * Form of openChangePassword for Java callers: mask bit 2 leaves the OTP category at its
     * default.
     */
    @JvmStatic
    fun openChangePasswordDefault(dialogs: ActionDialogs, activity: Activity, otpCategory: OTPCategory?, mask: Int) {
        // Only bit 2 is read. Mask 2 opens the screen with a null category, and mask 0 passes the
        // category as given.
        dialogs.openChangePassword(activity, if (mask and 2 != 0) null else otpCategory)
    }

    /**
     * Asks whether to open the third-party app registered under appKey in AppLinkRegistry (by
     * default the trading app) and opens it on "Open".
     */
    fun showDialog(activity: Activity, appKey: String = "TRADE_BAO") {
        // A key missing from the registry makes the call return without showing anything.
        val appLink = AppLinkRegistry.appLinks[appKey] ?: return
        GeneralDialog(
            activity,
            "prirarix_open_dialog_title",
            false,
            GeneralDialog.ActionItem("prirarix_open_dialog_ok", { launchApp(activity, appLink) }, false),
            GeneralDialog.ActionItem("prirarix_open_dialog_cancel", DismissAction.INSTANCE, false)
        ).show()
    }

    /**
     * Form of showDialog for Java callers: mask bit 2 leaves the app key at its default.
     */
    @JvmStatic
    fun showDialogDefault(dialogs: ActionDialogs, activity: Activity, appKey: String?, mask: Int) {
        // A null key falls back to the default key, just as mask bit 2 does.
        if (mask and 2 != 0 || appKey == null) dialogs.showDialog(activity) else dialogs.showDialog(activity, appKey)
    }

    /**
     * Bottom sheet naming the app registered under appKey (by default eSunny futures); a tap on
     * it opens the app, or its download page when it is not installed.
     */
    fun showSheet(activity: Activity, appKey: String = "ESUNNY_FUTURES") {
        val appLink = AppLinkRegistry.appLinks[appKey] ?: return
        val sheet = ActionSheetDialog(activity, arrayOf(PreferenceHelper.getInstance().getLanguageString(appLink.nameKey)), null)
        // The sheet is dismissed first, so it is no longer showing once the app, the store dialog
        // or the download page opens.
        sheet.setOnOperItemClickL { _, _, _, _ ->
            sheet.dismiss()
            launchApp(activity, appLink)
        }
        sheet.show()
    }

    /**
     * Form of showSheet for Java callers: mask bit 2 leaves the app key at its default.
     */
    @JvmStatic
    fun showSheetDefault(dialogs: ActionDialogs, activity: Activity, appKey: String?, mask: Int) {
        if (mask and 2 != 0 || appKey == null) dialogs.showSheet(activity) else dialogs.showSheet(activity, appKey)
    }

    /**
     * Opens a trader app registered with a URL scheme (SP_TRADER_FUTURES / SP_TRADER_OPTIONS) on
     * the given page.
     */
    fun openTraderPage(activity: Activity, appKey: String, page: TraderPage) {
        val appLink = AppLinkRegistry.appLinks[appKey] ?: return
        // This is a when statement, so a TraderPage value without a branch here opens nothing.
        when (page) {
            TraderPage.DEFAULT -> launchApp(activity, appLink)
        }
    }

    /**
     * Hands over to the app the way its LaunchMethod says; when it is not installed, PLAY_STORE
     * asks to open its store page and DOWNLOAD_LINK opens its download page.
     */
    private fun launchApp(activity: Activity, appLink: AppLink) {
        val packageManager = activity.packageManager
        // SCHEMA_ACTION with a null schema takes the else branch and is started by package name.
        if (appLink.launchMethod == AppLink.LaunchMethod.SCHEMA_ACTION && appLink.schema != null) {
            val schemaIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appLink.schema))
            // The resolve check keeps startActivity from throwing ActivityNotFoundException when
            // no installed app handles the scheme. Such a case falls through to the fallback
            // below.
            if (schemaIntent.resolveActivity(packageManager) != null) {
                activity.startActivity(schemaIntent)
                return
            }
        } else {
            val launchIntent = packageManager.getLaunchIntentForPackage(appLink.packageName)
            if (launchIntent != null) {
                activity.startActivity(launchIntent)
                return
            }
        }
        // This is reached only when the app could not be started. DOWNLOAD_LINK without a link and
        // CUSTOM_ACTION do nothing. Every other method asks to open the store.
        when (appLink.launchMethod) {
            AppLink.LaunchMethod.DOWNLOAD_LINK -> appLink.downloadLink?.let { openBrowser(activity, it.link) }
            AppLink.LaunchMethod.CUSTOM_ACTION -> Unit
            else -> GeneralDialog(
                activity,
                "prirarix_to_app_store_dialog",
                false,
                GeneralDialog.ActionItem("prirarix_to_app_store_ok_aos", { openStore(activity, appLink.packageName) }, false),
                GeneralDialog.ActionItem("prirarix_cancel", DismissAction.INSTANCE, false)
            ).show()
        }
    }

    internal fun openStore(activity: Activity, packageName: String) {
        // The store app's market link is tried first; the web store page is the fallback when
        // nothing handles it.
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (marketIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(marketIntent)
        } else {
            openBrowser(activity, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    private fun openBrowser(activity: Activity, link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // When no app can show the link, the call does nothing.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
