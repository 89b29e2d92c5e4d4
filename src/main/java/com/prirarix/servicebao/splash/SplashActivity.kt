/*
 * Runs the splash screen: on each resume it scans the device for root, hooking, debugger and
 * emulator signs, records numeric codes in RootCheckResults.flags, and then either shows a dialog
 * that closes the task or requests the server system settings. The settings reply decides between
 * an update prompt and a data refresh. Stock lists in three locales and a string table are
 * downloaded only when their server stamp differs from the one saved in preferences. Completion is
 * tracked in pendingTasks plus a countdown for the three stock list replies, and once every
 * registered task is done, country codes are fetched and permission requests are handed to
 * PermissionAction. Network failures open a no-network dialog whose retries come back through the
 * companion functions, and the background video follows the lifecycle.
 */
package com.prirarix.servicebao.splash

import app.log.AppLogger
import app.web.CachedResponses
import app.adapter.BaseActivity
import app.shared.core.links.RootCheckResults
import app.locale.LanguageManager
import app.locale.LanguageManager.AppLocale.ENGLISH
import app.locale.LanguageManager.AppLocale.SIMPLIFIED_CHINESE
import app.locale.LanguageManager.AppLocale.TRADITIONAL_CHINESE
import app.network.HandledFlag
import app.network.ResponseListener
import app.network.servicebao.PreLoginApi
import app.preference.PreferenceHelper
import app.preference.SessionStore
import app.push.GetUiManager
import app.shared.core.task.PermissionAction
import app.shared.core.task.TaskStatus
import app.shared.core.task.UpdateAction
import app.form.mode.NoNetworkDialogHolder
import app.ui.dialog.common.GeneralDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.SplashAction

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.view.Window
import android.view.WindowManager

import com.prirarix.servicebao.R
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.network.response.CountryCodeResponse
import com.prirarix.servicebao.network.response.GetStockListResponse
import com.prirarix.servicebao.network.response.GetSystemSettingResponse
import com.prirarix.servicebao.network.response.LanguageResponse
import com.prirarix.servicebao.widget.CustomVideoView
import com.prirarix.servicebao.widget.TextView
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.security.SecureRandom
import java.util.HashSet

/**
 * The activity is the ResponseListener for every PreLoginApi call it makes, so all replies are
 * routed by tag through onSuccess, onError and onFailure.
 */
@Suppress("unused")
class SplashActivity : BaseActivity(), ResponseListener<BaseAPIResponse, String> {

    /**
     * One PreLoginApi instance serves every request of the flow.
     */
    private val preLoginApi = PreLoginApi()

    // Track loading status for each data source
    private val pendingTasks: MutableMap<String, TaskStatus> = mutableMapOf()
    /**
     * Counts stock list replies still outstanding. It is set to MAX_PENDING when the lists are
     * requested and lowered on each success or error, but not on a failure.
     */
    private var pendingCount = 0
    /**
     * Kept from the settings reply until all stock lists finish, then saved only if no list
     * request ended in an error.
     */
    private var stockListLastModifyDate: String? = null
    /**
     * Kept from the settings reply until the string download finishes, then stored as lastUpdated
     * only if that download did not error.
     */
    private var stringHash: String? = null

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferenceHelper = PreferenceHelper.getInstance()
        // The default of true means a launch with no stored value adopts the system locale.
        // Writing false afterwards makes later launches skip this block and keep the locale
        // LanguageManager already holds.
        val useOSLang = preferenceHelper.preferences.getBoolean("USE_SYSTEM_LANGUAGE", true)
        if (useOSLang) {
            val current = LanguageManager.getInstance().systemLocale
            // The context is assigned before setLocale is called.
            LanguageManager.getInstance().context = this
            LanguageManager.getInstance().setLocale(LanguageManager.getInstance().fromLocale(current))
            preferenceHelper.editor.putBoolean("USE_SYSTEM_LANGUAGE", false)
            // commit writes synchronously, so the flag is stored before the activity goes on.
            preferenceHelper.editor.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The background video paused in onPause plays on
        findViewById<CustomVideoView>(R.id.bg_video)?.start()

        // Each resume starts a fresh flag list. Codes are appended in check order, so one device
        // can carry several codes.
        RootCheckResults.flags?.clear()
        RootCheckResults.flags = mutableListOf()
        // safe decides between the closing dialog and continuing the flow. rooted is set only by
        // the file, su, service, tool and writable-directory checks, and it lets busybox and
        // emulator signs count only alongside those.
        var safe: Boolean
        var rooted = false

        // root file
        safe = true
        // Every existing path from root_files adds its array position plus one, so the third entry
        // adds 3. There is no break, so all entries are tested.
        for ((i, filePath) in resources.getStringArray(R.array.root_files).withIndex()) {
            if (File(filePath).exists()) {
                RootCheckResults.flags!!.add(i + 1)
                safe = false
                rooted = true
            }
        }

        // check su
        for (path in System.getenv("PATH")!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            // The loop stops at the first PATH directory holding su, so code 14 is added at most
            // once. The !! on System.getenv throws when PATH is unset.
            if (File(path, "su").exists()) {
                RootCheckResults.flags!!.add(14)
                safe = false
                rooted = true
                break
            }
        }

        // root service
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Asks for at most 300 running services, and the null check guards the returned list.
        val rs = activityManager.getRunningServices(300)
        if (rs != null) {
            for (i in rs.indices) {
                val processName: String = rs[i].process
                // For each running service, only the first matching root_services name adds a
                // code, but several running services can each add one.
                for ((j, service) in resources.getStringArray(R.array.root_services).withIndex()) {
                    if (processName.contains(service)) {
                        // The offset uses the service's index in root_services, not the index in
                        // the running list.
                        RootCheckResults.flags!!.add(j + 16)
                        safe = false
                        rooted = true
                        break
                    }
                }
            }
        }

        // root app
        val packageManager = packageManager
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // skips the flag lines. The loop ends at the first installed package, so at most one tool
        // code is added.
        for ((i, packageName) in resources.getStringArray(R.array.root_tools).withIndex()) {
            try {
                packageManager.getPackageInfo(packageName, 0)
                RootCheckResults.flags!!.add(i + 20)
                safe = false
                rooted = true
                break
            } catch (ignore: PackageManager.NameNotFoundException) {
            }
        }

        // root dir
        for ((i, directoryPath) in resources.getStringArray(R.array.root_dir_permission).withIndex()) {
            try {
                // Uses a random file name. Any directory where createNewFile does not throw
                // IOException gets its position plus 34, whether or not a file of that name
                // already existed.
                val file = File(directoryPath, SecureRandom().nextInt().toString())
                file.createNewFile()
                RootCheckResults.flags!!.add(i + 34)
                safe = false
                rooted = true
            } catch (ignore: IOException) {
            }
        }

        // busybox
        if (File(getString(R.string.busybox_path)).exists()) {
            // The busybox code is always recorded when the path exists, but it clears safe only
            // when an earlier root check set rooted.
            RootCheckResults.flags!!.add(46)
            if (rooted) {
                safe = false
            }
        }

        // test key
        val tags = android.os.Build.TAGS
        // Matches test-keys anywhere in TAGS. If TAGS is exactly test-keys, code 65 below is added
        // as well.
        if (tags != null && tags.contains("test-keys")) {
            RootCheckResults.flags!!.add(47)
            safe = false
        }

        // debuggable
        if (applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            RootCheckResults.flags!!.add(48)
            safe = false
        }

        // debugger
        if (Debug.isDebuggerConnected()) {
            RootCheckResults.flags!!.add(49)
            safe = false
        }

        // xposed framework
        try {
            // Throwing and catching at once captures the current call stack. Every remaining
            // check, and the final decision, runs inside this catch block.
            @Suppress("SpellCheckingInspection", "ThrowingExceptionsWithoutMessageOrCause")
            throw Exception()
        } catch (e: Exception) {
            var functionCallCount = 0
            val stackTrace = e.stackTrace
            var xposedExistFlag = false
            for (calls in stackTrace) {
                if (calls.className == "com.android.internal.os.ZygoteInit") {
                    // ZygoteInit frames are counted, and the second one adds code 51. Later frames
                    // push the count past 2, so the code is added at most once.
                    functionCallCount++
                    if (functionCallCount == 2) {
                        RootCheckResults.flags!!.add(51)
                        xposedExistFlag = true
                    }
                }

                if (calls.className == "com.saurik.substrate.MS\u0024\u0032" && calls.methodName == "invoked") {
                    RootCheckResults.flags!!.add(52)
                    xposedExistFlag = true
                }

                if (calls.className == "de.robv.android.xposed.XposedBridge" && calls.methodName == "main") {
                    RootCheckResults.flags!!.add(53)
                    xposedExistFlag = true
                }

                if (calls.className == "de.robv.android.xposed.XposedBridge" && calls.methodName == "handleHookedMethod") {
                    RootCheckResults.flags!!.add(54)
                    xposedExistFlag = true
                }
            }
            // Any one of the stack frame matches clears safe on its own, with no need for rooted.
            if (xposedExistFlag) {
                safe = false
            }

            // emulator
            var emulatorFlag = false

            // Each emulator check below compares a Build field for exact equality, except
            // FINGERPRINT, which is tested by prefix.
            if ("unknown" == Build.BOARD) {
                RootCheckResults.flags!!.add(55)
                emulatorFlag = true
            }

            if ("generic" == Build.BRAND) {
                RootCheckResults.flags!!.add(56)
                emulatorFlag = true
            }

            if ("generic" == Build.DEVICE) {
                RootCheckResults.flags!!.add(57)
                emulatorFlag = true
            }

            if (Build.FINGERPRINT.startsWith("generic")) {
                RootCheckResults.flags!!.add(58)
                emulatorFlag = true
            }

            if ("goldfish" == Build.HARDWARE) {
                RootCheckResults.flags!!.add(59)
                emulatorFlag = true
            }

            if ("FRF91" == Build.ID) {
                RootCheckResults.flags!!.add(60)
                emulatorFlag = true
            }

            if ("unknown" == Build.MANUFACTURER) {
                RootCheckResults.flags!!.add(61)
                emulatorFlag = true
            }

            if ("sdk" == Build.MODEL) {
                RootCheckResults.flags!!.add(62)
                emulatorFlag = true
            }

            if ("sdk" == Build.PRODUCT) {
                RootCheckResults.flags!!.add(63)
                emulatorFlag = true
            }

            if (android.os.Build.SERIAL == null) {
                RootCheckResults.flags!!.add(64)
                emulatorFlag = true
            }

            if ("test-keys" == Build.TAGS) {
                RootCheckResults.flags!!.add(65)
                emulatorFlag = true
            }

            // Emulator signs clear safe only together with a root sign, so an emulator without one
            // still proceeds.
            if (emulatorFlag && rooted) {
                safe = false
            }

            // get runtime memory info; the loop ends with an exception at the end of the file,
            // and the file is closed on the way out
            try {
                // Holds the text after the first space of each mapping line that mentions .so or
                // .jar.
                val substrateSet = HashSet<String>()
                BufferedReader(FileReader("/proc/" + android.os.Process.myPid() + "/maps")).use { mapFile ->
                    while (true) {
                        // At end of file readLine returns null, and assigning it to the non-null
                        // String throws NullPointerException. That exception is how the loop
                        // exits, and use closes the reader as it propagates.
                        val data: String = mapFile.readLine()
                        when {
                            data.contains(".so") || data.contains(".jar") -> {
                                val n = data.substring(data.indexOf(" ") + 1)
                                substrateSet.add(n)
                            }
                        }
                    }
                }

            } catch (ignore: Exception) {

                // The flow goes on from this handler, whether the maps read ended at end of file
                // or the file could not be opened. An unsafe device gets a dialog whose button
                // finishes and removes the task. Otherwise the settings request is sent, and its
                // reply arrives in onSuccess.
                if (!safe) {
                    val msg = getString(R.string.root_detected_dialog)
                    val btnText = getString(R.string.root_detected_ok)
                    val actionListener = GeneralDialog.ActionItem(btnText, { finishAndRemoveTask() }, true)
                    GeneralDialog(this, msg, true, actionListener, null).show()
                } else {
                    preLoginApi.getSystemSetting(this, TAG_GET_SYSTEM_SETTING)
                }
            }
        }
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and non-secure displays.
     * requestWindowFeature takes effect only before content is added, so this must run before the
     * layout is set.
     */
    override fun setSecureWindow() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Each branch casts the reply to its expected type. A reply of another type ends the branch
     * with return and makes no further calls.
     */
    override fun onSuccess(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
        when (tag) {
            TAG_GET_SYSTEM_SETTING -> {
                val resp = item as? GetSystemSettingResponse ?: return
                val packageManager = packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)

                val latestVersion = resp.responseData.getValueByKey("Android_Version")
                // compareVersions takes only dotted digits: a missing setting means no update, and
                // the versionName is compared by its leading digits, so a suffix is left out.
                val appVersion = Regex("[0-9]+(\\.[0-9]+)*").find(packageInfo.versionName ?: "")?.value
                // Example: setting 2.4 and versionName 2.3.1-beta give appVersion 2.3.1. The
                // second parts compare as 4 > 3, so compareVersions returns 1 and the update
                // dialog opens. A setting that is not dotted digits, such as v2.4, makes
                // compareVersions throw.
                val isFresh = !latestVersion.isNullOrEmpty() && appVersion != null && compareVersions(latestVersion, appVersion) > 0
                if (isFresh) {
                    // The update branch loads no data, and its button runs UpdateAction.
                    val msg = getString(R.string.app_version_update_dialog, latestVersion)
                    val btnText = getString(R.string.root_detected_ok)
                    val actionListener = GeneralDialog
                        .ActionItem(btnText, UpdateAction(this), true)
                    GeneralDialog(this, msg, true, actionListener, null).show()
                } else {
                    stockListLastModifyDate = resp.responseData.getValueByKey("StockListLastModifyDate")
                    // Gson returns null for the empty default, so a first launch has no persisted
                    // date.
                    val persistedLastUpdated = Gson().fromJson(
                        PreferenceHelper.getInstance().preferences.getString("APP_SETTING_STOCK_LIST_LAST_UPDATED", ""),
                        String::class.java
                    )
                    // True when nothing is persisted or the dates differ. Example: persisted
                    // 2020-01 and server 2020-02 gives true. A null server date against a stored
                    // one also counts as changed.
                    val stockListUpdated = !(persistedLastUpdated != null && stockListLastModifyDate == persistedLastUpdated)
                    stringHash = resp.responseData.getValueByKey("StringHash")
                    AppLogger.log("stock list updated = = $stringHash")

                    // No stored hash means the strings must load. Otherwise the hashes are
                    // compared case-sensitively.
                    val internalStringUpdated: Boolean = PreferenceHelper.getInstance().lastUpdated?.let {
                        AppLogger.log("current string hash = ${PreferenceHelper.getInstance().lastUpdated}")
                        !stringHash.equals(it, false)
                    } ?: true
                    // When nothing changed, country codes are fetched at once. When both changed,
                    // two task entries are registered, and country codes wait for both.
                    if (stockListUpdated || internalStringUpdated) {
                        if (stockListUpdated) loadStockLists(this)
                        if (internalStringUpdated) loadStrings(this)
                    } else fetchCountryCodes()
                }
            }
            TAG_GET_STOCK_LIST_ENGLISH -> {
                val resp = item as? GetStockListResponse ?: return
                // Each locale's reply saves its own list and then counts down through
                // onStockListLoaded.
                PreferenceHelper.getInstance().saveStockList(ENGLISH, resp.responseData.stockList)
                onStockListLoaded()
            }
            TAG_GET_COUNTRY_CODE -> {
                val resp = item as? CountryCodeResponse ?: return
                // Stores the reply in CachedResponses.countryCodes before the push service starts
                // and the permissions are requested.
                CachedResponses.countryCodes = resp
                GetUiManager.companion.getInstance().initService()
                // Both permissions are requested together, and the result goes to
                // PermissionAction.
                RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(PermissionAction(this))
            }
            TAG_GET_STRING -> {
                val resp = item as? LanguageResponse ?: return
                with (PreferenceHelper.getInstance()) {
                    // serializeNulls keeps null values as JSON nulls in the stored language map.
                    editor.putString("LANGUAGE_MAP", GsonBuilder().serializeNulls().create().toJson(resp.responseData))
                    editor.commit()
                }
                onStringLoaded()
            }
            TAG_GET_STOCK_LIST_SC -> {
                val resp = item as? GetStockListResponse ?: return
                PreferenceHelper.getInstance().saveStockList(SIMPLIFIED_CHINESE, resp.responseData.stockList)
                onStockListLoaded()
            }
            TAG_GET_STOCK_LIST_TC -> {
                val resp = item as? GetStockListResponse ?: return
                PreferenceHelper.getInstance().saveStockList(TRADITIONAL_CHINESE, resp.responseData.stockList)
                onStockListLoaded()
            }
        }
    }

    // Compares dotted numeric versions; positive when version is higher than other
    private fun compareVersions(version: String?, other: String?): Int {
        // Both arguments must be dotted digits, or IllegalArgumentException is thrown. A segment
        // too large for Int makes toInt throw NumberFormatException.
        if (version == null) {
            throw IllegalArgumentException("Version can not be null")
        }
        if (!version.matches(Regex("[0-9]+(\\.[0-9]+)*"))) {
            throw IllegalArgumentException("Invalid version format")
        }
        if (other == null) {
            throw IllegalArgumentException("Version can not be null")
        }
        if (!other.matches(Regex("[0-9]+(\\.[0-9]+)*"))) {
            throw IllegalArgumentException("Invalid version format")
        }
        val parts = version.split(".")
        val otherParts = other.split(".")
        // The shorter version is padded with zeros, so 1.2 equals 1.2.0. Segments compare as
        // numbers, so 1.10 against 1.9 gives 10 > 9 and returns 1.
        val length = maxOf(parts.size, otherParts.size)
        for (i in 0 until length) {
            val part = if (i < parts.size) parts[i].toInt() else 0
            val otherPart = if (i < otherParts.size) otherParts[i].toInt() else 0
            if (part < otherPart) return -1
            if (part > otherPart) return 1
        }
        return 0
    }

    /**
     * Replacing the entry and resetting the count means a retry restarts the countdown at three
     * and requests all three lists again.
     */
    private fun loadStockLists(listener: ResponseListener<BaseAPIResponse, String>) {
        // Initialize stock list status
        pendingTasks[KEY_DL_STOCK_LIST_COUNTER] = TaskStatus()
        pendingCount = MAX_PENDING
        preLoginApi.getStockList(listener, TAG_GET_STOCK_LIST_ENGLISH, ENGLISH)
        preLoginApi.getStockList(listener, TAG_GET_STOCK_LIST_SC, SIMPLIFIED_CHINESE)
        preLoginApi.getStockList(listener, TAG_GET_STOCK_LIST_TC, TRADITIONAL_CHINESE)
    }

    // Start downloading strings
    private fun loadStrings(listener: ResponseListener<BaseAPIResponse, String>) {
        // A fresh entry is registered before the request goes out, so checkAllLoaded waits for it.
        pendingTasks[KEY_DL_STRING_COUNTER] = TaskStatus()
        AppLogger.log("get file string")
        preLoginApi.getStringList(listener, TAG_GET_STRING)
    }

    // Start downloading country codes, which initiates other operations after success
    fun fetchCountryCodes() {
        // Called directly when neither stamp changed, or by checkAllLoaded after every registered
        // download is done.
        preLoginApi.getCountryCodeList(this, TAG_GET_COUNTRY_CODE)
    }

    private fun checkAllLoaded() {
        // Runs after each completed task. Country codes are requested only when no entry in
        // pendingTasks is still marked not done.
        if (pendingTasks.values.none { !it.done }) {
            fetchCountryCodes()
        }
    }

    // When a stock list request has finished
    private fun onStockListLoaded() {
        // Example: English succeeds, the simplified Chinese list errors and the traditional
        // Chinese list succeeds. The count goes 3, 2, 1, 0, and only the last reply marks the task
        // done.
        pendingCount -= 1
        if (pendingCount <= 0) {
            pendingTasks[KEY_DL_STOCK_LIST_COUNTER]?.done = true // set is done to true
            val isPersist = pendingTasks[KEY_DL_STOCK_LIST_COUNTER]?.persist // check stock list persist status
            // persist is false after any list error, so the date stays unsaved and the next launch
            // downloads the lists again.
            if (isPersist == true) {
                with (PreferenceHelper.getInstance()) {
                    editor.putString(
                        "APP_SETTING_STOCK_LIST_LAST_UPDATED",
                        GsonBuilder().serializeNulls().create().toJson(stockListLastModifyDate)
                    )
                    editor.commit()
                }
            }
            checkAllLoaded()
        }
    }

    // When the string request has finished
    private fun onStringLoaded() {
        pendingTasks[KEY_DL_STRING_COUNTER]?.done = true // set is done to true
        val isPersist = pendingTasks[KEY_DL_STRING_COUNTER]?.persist // check string persist status
        // Without a stored hash, the next launch compares against the old value, or against none,
        // and loads the strings again.
        if (isPersist == true) PreferenceHelper.getInstance().lastUpdated = stringHash
        checkAllLoaded()
    }

    override fun initData() {
        // Session tokens are cleared each time the splash screen sets up its data.
        SessionStore.getInstance().clearTokens()
        val version = findViewById<TextView?>(R.id.tvVersion)
        if (version != null) {
            var appVersion = ""
            try {
                val packageManager = packageManager
                // A missing versionName or package falls back to an empty version text.
                appVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val args = arrayOf<Any>(appVersion)
            // The resource id and arguments are stored on the view as well as the rendered text.
            version.resetState()
            version.textId = R.string.prirarix_version_format
            version.formatArgs = args
            version.text = version.resources.getString(version.textId, *args)
        }
    }

    override fun onError(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
        when (tag) {
            TAG_GET_STOCK_LIST_ENGLISH, TAG_GET_STOCK_LIST_SC,
            TAG_GET_STOCK_LIST_TC -> {
                // An error still completes the task through the shared path, but it is not
                // persisted, so the next launch downloads the lists again.
                pendingTasks[KEY_DL_STOCK_LIST_COUNTER]?.persist = false // set persist to false
                return onStockListLoaded()
            }
            TAG_GET_STRING -> {
                // The task is still completed below, so country codes can follow even though the
                // strings were not persisted.
                pendingTasks[KEY_DL_STRING_COUNTER]?.persist = false // set persist to false
                return onStringLoaded()
            }
        }
    }

    /**
     * Only the stock list and string tags are handled here. A failure does not count down or mark
     * anything done, so the flow waits until a retry through the dialog.
     */
    override fun onFailure(t: Throwable, tag: String, feedBack: HandledFlag) {
        when (tag) {
            TAG_GET_STOCK_LIST_ENGLISH, TAG_GET_STOCK_LIST_SC,
            TAG_GET_STOCK_LIST_TC -> {
                return NoNetworkDialogHolder.Companion.getInstance().show(
                    SplashAction(0, this))
            }
            TAG_GET_STRING -> {
                return NoNetworkDialogHolder.Companion.getInstance().show(
                    SplashAction(1, this))
            }
        }
    }

    override fun onPause() {
        // The video is paused before super.onPause runs.
        findViewById<CustomVideoView>(R.id.bg_video)?.pause()
        super.onPause()
    }

    override fun onRestart() {
        // Reloads the video stopped in onStop, so the start in the following onResume has
        // something to play.
        findViewById<CustomVideoView>(R.id.bg_video)?.loadVideo()
        super.onRestart()
    }

    override fun onStop() {
        // Stopping playback on stop is why onRestart must reload before onResume starts the video
        // again.
        findViewById<CustomVideoView>(R.id.bg_video)?.stopPlayback()
        super.onStop()
    }

    companion object {
        /**
         * Used only as keys of pendingTasks. Their text matches the setting names but is not read
         * from the settings here.
         */
        const val KEY_DL_STRING_COUNTER = "StringHash"
        const val KEY_DL_STOCK_LIST_COUNTER = "StockListLastModifyDate"
        /**
         * Must equal the number of getStockList calls in loadStockLists, or the countdown never
         * reaches zero, or reaches it early.
         */
        private const val MAX_PENDING = 3 // number of stock list requests
        /**
         * Tags passed with each request, and matched in the three listener methods to route the
         * replies.
         */
        private const val TAG_GET_SYSTEM_SETTING = "TAG_GET_SYSTEM_SETTING"
        private const val TAG_GET_STOCK_LIST_ENGLISH = "TAG_GET_STOCK_LIST_ENGLISH"
        private const val TAG_GET_STOCK_LIST_SC = "TAG_GET_STOCK_LIST_SC"
        private const val TAG_GET_STOCK_LIST_TC = "TAG_GET_STOCK_LIST_TC"
        private const val TAG_GET_COUNTRY_CODE = "TAG_GET_COUNTRY_CODE"
        private const val TAG_GET_STRING = "TAG_GET_STRING"

        // Retry entry points of the no-network dialog: stock lists again, or strings again
        @JvmStatic
        fun startFlow(activity: SplashActivity) = activity.loadStockLists(activity)

        /**
         * Restarts only the string download, and its completion goes through onStringLoaded and
         * checkAllLoaded as usual.
         */
        @JvmStatic
        fun continueFlow(activity: SplashActivity) = activity.loadStrings(activity)
    }
}
