/*
 * A row that opens a picker when tapped and shows the chosen value. setupPicker translates each
 * item through PreferenceHelper, builds the picker from the translated array and attaches a
 * PickerSelectListener that holds this view, the same list and the callback. With no value given,
 * item 0 is selected through selectPosition, which records it, shows it in black and fires the
 * callback. A given value is only displayed, translated and in hint colour.
 */
package com.prirarix.servicebao.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.prirarix.servicebao.R
import com.prirarix.servicebao.picker.PickerBuilder
import com.prirarix.servicebao.picker.PickerClickListener
import com.prirarix.servicebao.picker.PickerSelectListener
import app.preference.PreferenceHelper
import java.util.HashMap

/**
 * A tap-to-open picker row; the values shown are translated through PreferenceHelper language
 * strings.
 */
class AppPickerView : RelativeLayout {

    companion object {
        /**
         * This sets the default position the picker opens at, and it is also the item chosen when
         * no value is given.
         */
        const val DEFAULT_POSITION = 0
    }

    fun setupPicker(
        value: String? = null,
        items: ArrayList<String>,
        position: Int = DEFAULT_POSITION,
        callback: PickerCallback? = null
    ) {

        // The same translated list goes to both the picker and the listener, so their indexes line
        // up.
        var translatedItems = ArrayList(items.map {
            PreferenceHelper.getInstance().getLanguageString(it)
        })
        val pickerBuilder = PickerBuilder(
            context,
            translatedItems.toTypedArray(),
            position
        )
        pickerBuilder.selectListener = PickerSelectListener(this, translatedItems, callback)
        val pvOptions = pickerBuilder.build()

        (findCachedView(R.id.rlRoot) as RelativeLayout?)?.setOnClickListener(PickerClickListener(pvOptions))

        if (value == null || value.isEmpty()) {
            // With an empty items list this throws, because selectPosition reads items[0].
            selectPosition(translatedItems, DEFAULT_POSITION, callback)
        } else {
            (findCachedView(R.id.tvPickerValue) as TextView?)?.text = PreferenceHelper.getInstance().getLanguageString(value)
            (findCachedView(R.id.tvPickerValue) as TextView?)?.setTextColor(ContextCompat.getColor(context, R.color.android_hint))
        }
    }

    interface PickerCallback {
        fun onPicked()
    }

    private var viewCache: HashMap<Int, View?>? = null
    var selectedValue: String = ""
        private set
    /**
     * This stays -1, and selectedValue stays empty, when setupPicker only displays a given value.
     */
    var selectedPosition: Int = -1
        private set

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_app_picker, this, true)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A lookup that found nothing is cached as null, so the next call searches again.
        var view = this.viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            this.viewCache!![id] = view
        }

        return view
    }

    fun selectPosition(items: ArrayList<String>, position: Int, callback: PickerCallback?) {
        selectedPosition = position
        // The position must be a valid index into items.
        selectedValue = items[position]
        (findCachedView(R.id.tvPickerValue) as TextView?)?.text = selectedValue
        (findCachedView(R.id.tvPickerValue) as TextView?)?.setTextColor(ContextCompat.getColor(context, R.color.text_black))
        callback?.onPicked()
    }
}
