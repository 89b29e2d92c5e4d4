/*
 * A country code spinner and a phone number field, styled from XML attributes. The constructor
 * inflates the layout and reads five attributes by index from ResourceIds.listStyles. It then
 * applies the background, icon and text colours. applySpinnerStyle must run before the spinner has
 * any codes. The getters map the spinner's selected position through CountryCodes.getCode and read
 * the EditText text.
 */
package com.prirarix.servicebao.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.prirarix.servicebao.R
import app.web.ResourceIds
import com.prirarix.servicebao.utils.CountryCodes
import java.util.HashMap

class MobileNumberInputView : LinearLayout {

    private var viewCache: HashMap<Int, View?>? = null

    private var icon: Drawable? = null
    /**
     * A value of 0, which is also what an absent attribute gives, means no tint is applied to the
     * arrow or the selected text.
     */
    private var tintColor: Int? = null
    private var backgroundRes: Int? = null
    private var textColor: Int? = null
    private var hintTextColor: Int? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_mobile_number_input, this, true)
        // The indexes are positions inside ResourceIds.listStyles. Absent attributes give 0 for
        // colours and resource IDs, and null for the drawable.
        context.theme.obtainStyledAttributes(attrs, ResourceIds.listStyles, 0, 0).apply {
            try {
                icon = getDrawable(2)
                tintColor = getColor(4, 0)
                backgroundRes = getResourceId(0, 0)
                textColor = getColor(3, 0)
                hintTextColor = getColor(1, 0)
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                recycle()
            }
        }

        (findCachedView(R.id.llPhoneNumber) as LinearLayout?)?.setBackgroundResource(backgroundRes!!)
        (findCachedView(R.id.ivIcon) as ImageView?)?.setImageDrawable(icon)
        (findCachedView(R.id.etPhoneNumber) as EditText?)?.setTextColor(textColor!!)
        (findCachedView(R.id.etPhoneNumber) as EditText?)?.setHintTextColor(hintTextColor!!)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = this.viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            this.viewCache!![id] = view
        }

        return view
    }

    fun applySpinnerStyle() {
        (findCachedView(R.id.spCode) as AppSpinnerView?)?.let { spCode ->
            (spCode.getCachedView(R.id.rlRoot) as RelativeLayout?)?.background = ContextCompat.getDrawable(spCode.context, R.drawable.spinner_transparent_underline)
            spCode.requestLayout()

            // With a tint of 0 the drop-down arrow keeps its own colouring.
            if (tintColor != null && tintColor == 0) {
            } else {
                (spCode.getCachedView(R.id.btnDropDown) as ImageView).apply {
                    imageTintList = ColorStateList.valueOf(tintColor!!)
                }
            }

            // The list rows come from CountryCodes.getCodes().
            spCode.setSpinnerItems(CountryCodes.getCodes(), R.layout.item_forget_password_spinner, object: AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    if (view != null) {
                        // The closed spinner shows CountryCodes.getCode(position) in place of the
                        // row view's own text.
                        view.findViewById<TextView>(R.id.tvForgetPasswordSpinner)?.text = CountryCodes.getCode(position)
                    }

                    if (tintColor != null && tintColor == 0) {
                    } else {
                        view?.findViewById<TextView>(R.id.tvForgetPasswordSpinner)?.setTextColor(tintColor!!)
                    }
                }
            })
        }
    }

    fun getAreaCode(): String {
        val position = (findCachedView(R.id.spCode) as AppSpinnerView?)?.selectedItemPosition
        // If the spinner is missing, position is null and the cast to String throws.
        return position?.let { CountryCodes.getCode(it) } as String
    }

    fun getMobileNumber(): String? {
        return (findCachedView(R.id.etPhoneNumber) as EditText?)?.text?.toString()
    }

    /**
     * The code and the number are joined with no separator; for example, code "X" and number "123"
     * give "X123".
     */
    fun getMobileNumberWithAreaCode(): String {

        return StringBuilder().run {
            val position = (findCachedView(R.id.spCode) as AppSpinnerView?)?.selectedItemPosition
            append(position?.let { CountryCodes.getCode(it) } as String)

            // If the EditText is missing, StringBuilder appends the text "null".
            append((findCachedView(R.id.etPhoneNumber) as EditText?)?.text?.toString())

            toString()
        }
    }

    fun setHintWithKey(key: String) {
        (findCachedView(R.id.etPhoneNumber) as EditText?)?.setHintByKey(key)
    }
}
