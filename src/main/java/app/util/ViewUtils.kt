/*
 * A singleton of loosely related Android helpers. It covers view visibility and RecyclerView
 * setup, button and rounded drawables, text looked up through PreferenceHelper language strings, a
 * typed key-prefixed shared-preferences store, stream and image-header helpers, and a gate that
 * requires a customer login. Most methods are stateless and independent. The shared state is the
 * two public streaming flags, the paths derived under the app's files directory, and the one
 * preferences file that every put/get pair reads and writes under the same key prefix. The login
 * gate either answers its callback at once or posts an event and parks the callback in
 * ErrorCodeRegistry.callbacks.
 */
package app.util

import app.login.ui.ErrorCodeRegistry
import app.preference.LoginType
import app.preference.PreferenceHelper
import app.preference.SessionStore
import app.ui.Refreshable
import app.ui.decoration.GridSpacingDecoration
import app.ui.dialog.common.GeneralDialog
import com.prirarix.servicebao.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.request.RequestOptions
import com.flurry.android.FlurryAgent
import me.yokeyword.eventbusactivityscope.EventBusActivityScope

import android.app.Activity
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.design.button.MaterialButton
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.util.Locale
import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

object ViewUtils {

    /**
     * The path is rebuilt on every read from the PreferenceHelper context's files directory plus a
     * dot-prefixed subfolder. Both flag paths below are derived from it, so they follow any change
     * to the base.
     */
    val streamingDirectory: String
        get() = PreferenceHelper.getInstance().context.getFilesDir().toString() + File.separator + ".fstreaming"

    @JvmField
    var streamingEnabled: Boolean = false

    @JvmField
    var streamingActive: Boolean = false

    /**
     * Recurses depth-first through the tree, and only non-ViewGroup views that implement
     * Refreshable get refresh(). Because of the else-if, a ViewGroup that is itself Refreshable is
     * walked into but never refreshed.
     */
    fun releaseViews(root: View) {
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                releaseViews(root.getChildAt(i))
            }
        } else if (root is Refreshable) {
            root.refresh()
        }
    }

    /**
     * The code is prefixed with "error_" before lookup, so "R0110" resolves the language key
     * "error_R0110".
     */
    fun getErrorMessage(errorCode: String): String {
        return PreferenceHelper.getInstance().getLanguageString("error_" + errorCode)
    }

    /**
     * The R0110 text is used as a format template with the code inserted as a string, so code 404
     * fills its placeholder with "404".
     */
    fun showErrorDialog(context: Context, code: Int) {
        val message = String.format(getErrorMessage("R0110"), code.toString())
        val dialog = GeneralDialog(context, message, true, null, null)
        dialog.show()
    }

    /**
     * Resolves through the view's own context, so a themed context gives the themed color.
     */
    fun getColorFor(v: View, @ColorRes res: Int): Int {
        return ContextCompat.getColor(v.context, res)
    }

    /**
     * Like makeGone and makeInvisible, this writes visibility only when the current value differs.
     */
    fun makeVisible(view: View) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    }

    fun makeGone(view: View) {
        if (!view.isGone()) {
            view.visibility = View.GONE
        }
    }

    /**
     * Declared inside the object, so it works as an extension only where ViewUtils members are in
     * scope.
     */
    fun View.isGone() = (visibility == View.GONE)

    fun makeInvisible(view: View) {
        if (view.visibility != View.INVISIBLE) {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Each call adds one more GridSpacingDecoration and never removes earlier ones, so calling it
     * twice on the same RecyclerView stacks the spacing.
     */
    fun initGridLayout(
        view: RecyclerView,
        mAdapter: RecyclerView.Adapter<*>,
        spans: Int,
        itemSpacing: Int,
        includeEdge: Boolean
    ) {
        view.adapter = mAdapter
        // With nested scrolling off, the grid does not take scroll gestures from an enclosing
        // scrolling parent.
        view.isNestedScrollingEnabled = false
        view.layoutManager = GridLayoutManager(view.context, spans)
        // Index -1 appends the decoration after any existing ones.
        view.addItemDecoration(
            GridSpacingDecoration(
                view.context,
                spans,
                itemSpacing,
                includeEdge
            ),
            -1
        )

    }

    fun initVerticalLayout(
        view: RecyclerView,
        adapter: RecyclerView.Adapter<*>?,
        showDivider: Boolean = false,
        @DrawableRes dividerDrawable: Int = R.drawable.recyclerview_grey_divider
    ) {
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // When true, a divider is appended and existing decorations are kept. When false, every
        // decoration is removed, including spacing added by initGridLayout or by anyone else.
        if (showDivider) {
            val itemDecor = DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL)
            val divider = ContextCompat.getDrawable(view.context, dividerDrawable)
            // If the drawable is missing, DividerItemDecoration keeps its default divider taken
            // from the theme.
            if (divider != null) {
                itemDecor.setDrawable(divider)
            }
            view.addItemDecoration(itemDecor, -1)
        } else {
            while (view.getItemDecorationCount() > 0) {
                view.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * A null resource clears all decorations. Otherwise the divider is inserted at index 0, ahead
     * of any existing decorations, and nothing is removed first.
     */
    fun setItemDivider(view: RecyclerView, @DrawableRes dividerDrawable: Int?) {
        if (dividerDrawable != null) {
            val itemDecor = DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL)
            val divider = ContextCompat.getDrawable(view.context, dividerDrawable)
            if (divider != null) {
                itemDecor.setDrawable(divider)
            }
            view.addItemDecoration(itemDecor, 0)
        } else {
            while (view.getItemDecorationCount() > 0) {
                view.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * Removes the key exactly as given, with no prefix. To delete a value written by the
     * put*Preference helpers, pass the prefixed key "com.flurry.sdk." + key.
     */
    fun removeSharedPreference(key: String?) {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Both arguments are language keys, not display text. Every occurrence of the resolved link
     * text inside the resolved body becomes a clickable span that runs onClick.
     */
    fun linkifyText(textView: TextView, text: String, selectableText: String, onClick: () -> Unit) {
        val textBodyLanguage = SpannableString(PreferenceHelper.getInstance().getLanguageString(text))
        val selectableTextLanguage = PreferenceHelper.getInstance().getLanguageString(selectableText)
        val clickHandler = { onClick() }

        var index = 0
        while (index != -1) {
            // The search resumes after the previous match, so matches never overlap. For example,
            // body "Terms and Terms" with link text "Terms" gets spans at 0..5 and 10..15.
            index = textBodyLanguage.toString().indexOf(selectableTextLanguage.toString(), index)
            if (index != -1) {
                // a new span for every occurrence, since one span object can only be attached once
                textBodyLanguage.setSpan(
                    LinkClickSpan(clickHandler),
                    index,
                    (index + selectableTextLanguage.length),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += selectableTextLanguage.length
            }
        }

        textView.text = textBodyLanguage
        // Without LinkMovementMethod, taps on the spans would not reach their click handlers.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The put/get helpers share one private preferences file and prefix each key through Locale.US
     * formatting. A null key becomes "com.flurry.sdk.null". apply() updates memory at once and
     * writes to disk asynchronously.
     */
    fun putIntPreference(key: String?, value: Int) {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
        editor.apply()
    }

    fun putLongPreference(key: String?, value: Long) {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
        editor.apply()
    }

    // fast floor for values above -16384
    fun roundFloatToInt(f: Float): Int {
        // The offset moves inputs above -16384 to positive values, where truncation equals floor.
        // For example, 2.7 gives 16386.7, then 16386, then 2, and -2.3 gives 16381.7, then 16381,
        // then -3.
        return (f + 16384.0).toInt() - 16384
    }

    fun putStringPreference(key: String?, value: String?) {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
        editor.apply()
    }

    // fast ceiling for values above -16384
    fun roundToInt(d: Float): Int {
        // The Float is widened to Double, and the offset just under one rounds anything with a
        // fraction up. For example, 2.1 gives 3, while 2.0 gives 16386.999999999996, then 16386,
        // so 2.
        return (d + 16384.999999999996).toInt() - 16384
    }

    /**
     * Reads must use the same type as the write. The stored key carries the same prefix the
     * putters add.
     */
    fun getIntPreference(key: String?, defaultValue: Int): Int {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        return sharedPreferences.getInt(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue)
    }

    fun getLongPreference(key: String?, defaultValue: Long): Long {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        return sharedPreferences.getLong(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue)
    }

    fun getStringPreference(key: String?, defaultValue: String?): String? {
        val sharedPreferences = PreferenceHelper.getInstance().context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        return sharedPreferences.getString(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue)
    }

    /**
     * Clearing the key listener makes the field non-editable, and clearing the movement method
     * removes cursor movement and scrolling through the text.
     */
    fun disableTextEditing(source: EditText) {
        source.movementMethod = null
        source.keyListener = null
    }

    /**
     * Returns 0 for any failure: null, "", "12a", or out-of-range input such as "3000000000".
     */
    fun parseIntOrZero(text: String?): Int {
        return try {
            Integer.parseInt(text)
        } catch (e: Exception) {
            0
        }

    }

    /**
     * A polynomial hash that seeds with the constant and multiplies by 31 per UTF-16 char,
     * wrapping silently on Long overflow. Null gives 0, while "" gives the seed unchanged.
     */
    fun hashString(s: String?): Long {
        if (s == null) {
            return 0L
        }
        var x = 1125899906842597L // prime
        for (i in 0 until s.length) {
            x = 31 * x + s[i].toLong()
        }
        return x
    }

    fun log(any: Any) {}

    /**
     * A session already logged in as CUSTOMER gets callback(true) synchronously. Any other login
     * type starts the login flow and hears back later.
     */
    fun requestCustomerCheck(activity: Activity, requestCode: Int, callback: (Boolean) -> Unit) {

        if (SessionStore.getInstance().loginType != LoginType.CUSTOMER) {
            startForResult(activity, requestCode, callback)
        } else {
            callback(true)
        }
    }

    /**
     * Asks for a customer login whatever the session holds; the login's result comes back to the
     * callback kept under requestCode.
     */
    @JvmStatic
    fun startForResult(activity: Activity, requestCode: Int, callback: (Boolean) -> Unit) {
        // The event carries the code and the callback, and the same pair is also recorded in the
        // static callbacks table on the next line.
        EventBusActivityScope.getDefault(activity).post(ErrorCodeRegistry(requestCode, callback))
        ErrorCodeRegistry.callbacks.put(requestCode, callback)
    }

    /**
     * On success this equals context.packageName. A null context or a failed lookup both yield "",
     * and the failure is logged at DEBUG.
     */
    fun getPackageName(context: Context?): String {
        var packageInfo: PackageInfo? = null
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                Log.println(Log.DEBUG, "ContextUtil", "Cannot find package info for package: " + context.packageName)
            }

        }

        return packageInfo?.packageName ?: ""
    }

    /**
     * Rounds corners by position in a vertical stack of size items. The only item is rounded on
     * all four corners, the first on its top two, the last on its bottom two, and the ones in
     * between stay square. For size 3, index 0 is top-rounded, 1 is flat and 2 is bottom-rounded.
     */
    fun createButtonBackground(
        cornerRadius: Float,
        backgroundColor: Int,
        pressedColor: Int,
        size: Int,
        index: Int
    ): StateListDrawable {

        val unpressedDrawable: Drawable
        val pressedDrawable: Drawable
        val background = StateListDrawable()
        // This branch is checked first, so a single item (size 1, index 0) gets all corners
        // rounded instead of the top-only shape.
        if (index == 0 && index == size - 1) {
            unpressedDrawable = createRoundedDrawable(
                backgroundColor,
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
            pressedDrawable = createRoundedDrawable(
                pressedColor,
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
        } else if (index == 0) {
            // The radii are x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
            // the four leading values round only the top corners.
            unpressedDrawable = createRoundedDrawable(
                backgroundColor,
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0f,
                    0f,
                    0f,
                    0f
                )
            )
            pressedDrawable = createRoundedDrawable(
                pressedColor,
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0f,
                    0f,
                    0f,
                    0f
                )
            )
        } else if (index == size - 1) {
            // The four trailing values round only the bottom-right and bottom-left corners.
            unpressedDrawable = createRoundedDrawable(
                backgroundColor,
                floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
            pressedDrawable = createRoundedDrawable(
                pressedColor,
                floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
        } else {
            // Plain color drawables have no corners, which suits middle rows. An index outside
            // 0..size-1 also lands here.
            unpressedDrawable = ColorDrawable(backgroundColor)
            pressedDrawable = ColorDrawable(pressedColor)
        }

        // The unpressed entry matches whenever state_pressed is absent, and the pressed entry
        // matches when it is present, so exactly one of them applies at a time.
        background.addState(intArrayOf(-android.R.attr.state_pressed), unpressedDrawable)
        background.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        return background
    }

    /**
     * Expects eight radii in GradientDrawable's x/y-per-corner order.
     */
    fun createRoundedDrawable(color: Int, radii: FloatArray): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadii = radii
        drawable.setColor(color)
        return drawable
    }

    /**
     * Returns a when the two are equal, and also whenever b is NaN, since the comparison is then
     * false.
     */
    fun minFloat(a: Float, b: Float): Float {
        return if (a > b) b else a
    }

    fun setHintFromKey(textInputLayout: TextInputLayout, key: String, vararg args: Any) {
        val currentString = PreferenceHelper.getInstance().getLanguageString(key)
        // Formats with the default locale, so the key's placeholders must match args in number and
        // type.
        val displayString = java.lang.String.format(currentString, *args)
        textInputLayout.hint = displayString
    }

    fun <T: MaterialButton> setHtmlText(textView: T, html: String?) {
        if (html != null) {
            // API 24 and up take the explicit legacy mode, and older versions use the one-argument
            // form. A null html leaves the text unchanged.
            textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
        }
    }

    /**
     * Same conversion as setHtmlText, for the project's own TextView subtype. A null html again
     * leaves the text untouched.
     */
    fun <T: com.prirarix.servicebao.widget.TextView> setHtmlTextView(textView: T, html: String?) {
        if (html != null) {
            textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
        }
    }

    /**
     * The string goes through format with no arguments, so its placeholders are not filled.
     */
    fun setButtonTextFromKey(button: MaterialButton, key: String) {
        val currentString = PreferenceHelper.getInstance().getLanguageString(key)
        val displayString = java.lang.String.format(currentString)
        button.text = displayString
    }

    /**
     * True only if neither side is Int.MIN_VALUE, width is at most 512 and height at most 384. For
     * example, 512x384 passes and 513x10 fails.
     */
    fun isValidSize(width: Int, height: Int): Boolean {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE &&
                width <= 512 && height <= 384
    }

    fun isMediaUri(uri: Uri?): Boolean {
        return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
    }

    /**
     * Needs at least four arguments, because fewer throws ArrayIndexOutOfBoundsException. Null and
     * "" both count as empty, and arguments after the fourth are ignored.
     */
    fun areFirstFourNotEmpty(vararg args: String?): Boolean {
        for (i in 0..3) {
            if (TextUtils.isEmpty(args[i])) {
                return false
            }
        }

        return true
    }

    /**
     * Needs at least two arguments. Only the first two are checked for null.
     */
    fun areFirstTwoNonNull(vararg args: Any?): Boolean {
        for (i in 0..1) {
            if (args[i] == null) {
                return false
            }
        }

        return true
    }

    /**
     * Resolves to the streaming directory plus "fCompleted". Like the in-progress path, it is
     * recomputed on each read.
     */
    val completedFlagPath: String
        get() {
            val path = StringBuilder()
            path.append(streamingDirectory).append(File.separator).append("fCompleted")
            return path.toString()
        }
    val inProgressFlagPath: String
        get() {
            val path = StringBuilder()
            path.append(streamingDirectory).append(File.separator).append("fInProgress")
            return path.toString()
        }

    /**
     * Reads in 1 KB chunks until end of stream and returns the total bytes copied. Neither stream
     * is flushed or closed here, so the caller owns both.
     */
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: OutputStream): Long {
        val buffer = ByteArray(1024)
        var count: Long = 0
        var n: Int = input.read(buffer)
        while (n >= 0) {
            output.write(buffer, 0, n)
            count += n.toLong()
            n = input.read(buffer)
        }
        return count
    }

    fun logStreamingReport(
        statusCode: Int,
        message: String?,
        reportIdentifier: String?,
        isStreamingDataSource: Boolean,
        isEntireSession: Boolean
    ) {
        val currentStreamingSessionId = FlurryAgent.getSessionId()

        // Long.MIN_VALUE marks "never stored", so the last-session parameter is added only when a
        // real value exists.
        val lastStreamingSessionId = getLongPreference("last_streaming_session_id", Long.MIN_VALUE)

        val params = HashMap<String, String?>()
        params.put("data.source", if (isStreamingDataSource) "streaming" else "legacy")
        params.put("status.code", statusCode.toString())
        params.put("message", message)
        params.put("report.identifier", reportIdentifier)
        params.put("current.streaming.session.id", currentStreamingSessionId)
        if (lastStreamingSessionId != Long.MIN_VALUE) {
            params.put("last.streaming.session.id", lastStreamingSessionId.toString())
        }
    }

    /**
     * Returns true if the directory already exists, otherwise mkdirs' result, which is false when
     * creation failed.
     */
    fun ensureStreamingDirectory(): Boolean {
        val directory = File(streamingDirectory)
        return if (!directory.exists()) {
            directory.mkdirs()
        } else {
            true
        }
    }

    /**
     * Compares against the main looper's thread, so it throws only when called on the UI thread.
     */
    fun ensureBackgroundThread() {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalStateException("Must be called from a background thread!")
        }
    }

    /**
     * A null view passes a null window token.
     */
    fun hideKeyboard(context: Context, view: View?) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * A null map yields an empty JSONObject, not null. The keys are copied one by one, so the
     * map's iteration order is the insertion order.
     */
    @Throws(JSONException::class)
    fun mapToJson(map: Map<String, String>?): JSONObject {
        val json = JSONObject()
        if (map != null) {
            for ((key, value) in map) {
                json.put(key, value)
            }
        }
        return json
    }

    /**
     * Null becomes "", and longer strings keep their first 255 UTF-16 chars.
     */
    fun truncateTo255(description: String?): String {
        return if (description == null) {
            ""
        } else if (description.length <= 255) {
            description
        } else {
            description.substring(0, 255)
        }
    }

    /**
     * Null or "" returns null, while an encoding failure returns "". For example, "hi" becomes
     * "aGk=", and NO_WRAP keeps the output on one line.
     */
    fun base64Encode(imageString: String?): String? {
        if (TextUtils.isEmpty(imageString)) {
            return null
        }
        try {
            return Base64.encodeToString(imageString!!.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
        } catch (e: UnsupportedEncodingException) {
            return ""
        }
    }

    /**
     * Any Throwable thrown by close is dropped, and null is ignored.
     */
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null)
            try {
                closeable.close()
            } catch (e: Throwable) {
            }
    }

    /**
     * Each pair of hex digits becomes one byte, so the input length must be even, and non-hex
     * digits throw NumberFormatException. For example, "0aFF" gives [10, -1], because 0xFF
     * truncates to -1.
     */
    fun hexToBytes(hexString: String): ByteArray {
        val result = ByteArray(hexString.length / 2)
        val chars = hexString.toCharArray()
        var i = 0
        while (i < chars.size) {
            result[i / 2] = Integer.parseInt(StringBuilder(2).append(chars[i]).append(chars[i + 1]).toString(), 16).toByte()
            i += 2
        }
        return result
    }

    fun checkArgument(condition: Boolean, message: String?) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Each parser reads from the same marked start. The first result other than
     * UNKNOWN_ORIENTATION wins, and a null stream or no match gives UNKNOWN_ORIENTATION.
     */
    @Throws(IOException::class)
    fun getImageOrientation(parsers: List<ImageHeaderParser>, `is`: InputStream?, byteArrayPool: ArrayPool): Int {
        if (`is` == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION
        } else {
            var `is`: InputStream = `is`
            // A stream without mark support is wrapped so it can be rewound between parsers. The
            // wrapper is not closed here.
            if (!`is`.markSupported()) {
                `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
            }

            // The mark allows up to 5 MB to be read before reset, and parsers must stay within
            // that limit.
            `is`.mark(5242880)
            val size = parsers.size

            for (i in 0 until size) {
                val parser = parsers[i]

                try {
                    val result = parser.getOrientation(`is`, byteArrayPool)
                    if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                        return result
                    }
                } finally {
                    // The reset runs in finally, so every parser, and any caller after an
                    // exception, sees the stream back at the mark.
                    `is`.reset()
                }
            }

            return ImageHeaderParser.UNKNOWN_ORIENTATION
        }
    }

    /**
     * Works like getImageOrientation but asks each parser for the type, with ImageType.UNKNOWN as
     * the no-match result.
     */
    @Throws(IOException::class)
    fun getImageType(parsers: List<ImageHeaderParser>, `is`: InputStream?, byteArrayPool: ArrayPool): ImageType {
        if (`is` == null) {
            return ImageType.UNKNOWN
        } else {
            var `is`: InputStream = `is`
            if (!`is`.markSupported()) {
                `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
            }

            `is`.mark(5242880)
            val size = parsers.size

            for (i in 0 until size) {
                val parser = parsers[i]

                try {
                    val result = parser.getType(`is`)
                    if (result != ImageType.UNKNOWN) {
                        return result
                    }
                } finally {
                    `is`.reset()
                }
            }

            return ImageType.UNKNOWN
        }
    }

    /**
     * The metrics are filled in only if the fragment is attached and its window manager and
     * display are available.
     */
    fun getScreenWidth(fragment: Fragment): Int {
        val displayMetrics = DisplayMetrics()
        val activity = fragment.getActivity()
        if (activity != null) {
            val windowManager = activity.getWindowManager()
            if (windowManager != null) {
                val display = windowManager.getDefaultDisplay()
                if (display != null) {
                    display.getMetrics(displayMetrics)
                }
            }
        }

        // If any step was missing, this is the default 0 of a fresh DisplayMetrics.
        return displayMetrics.widthPixels
    }

    /**
     * Returns a new MemoryInfo filled from the system's ActivityManager on each call.
     */
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
        val memoryInfo = ActivityManager.MemoryInfo()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    /**
     * The blue background is set before loading, so it shows behind transparent or not-yet-loaded
     * content.
     */
    fun loadImage(imageView: ImageView, urlString: String?, scaleImage: Boolean) {
        imageView.setBackgroundColor(getColorFor(imageView, R.color.bg_blue))
        // the placeholder is shown as a thumbnail request while the real image loads
        val thumbnailRequest = Glide.with(imageView.context).load(R.drawable.image_placeholder).addListener(ImageLoadListener(imageView))
        var requestOptions = RequestOptions()
        if (scaleImage)
            requestOptions = requestOptions.centerCrop()
        // centerCrop is applied only when scaleImage is true. Otherwise the RequestOptions stay at
        // their defaults.
        Glide.with(imageView.context).load(urlString).thumbnail(thumbnailRequest).apply(requestOptions).into(imageView)
    }

    /**
     * Null or "" returns false without touching the filesystem.
     */
    fun fileExists(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath)
        return file.exists()
    }

    /**
     * Uses the default locale, so 1234.5 formats as "1234.500" in a US locale and as "1234,500"
     * where the comma is the decimal mark.
     */
    fun formatDecimal3(value: Double): String {
        return String.format("%.3f", value)
    }

    /**
     * Adds grouping separators and two decimals in the default locale, for example 1234.5 becomes
     * "1,234.50" in a US locale.
     */
    fun formatCurrency(value: Double): String {
        return String.format("%,.2f", value)
    }
}
