package app.member.register

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.prirarix.servicebao.utils.CountryCodes

/**
 * Country-code spinner of the registration form: the closed spinner shows only the dialling code
 * of the selected row (the drop-down list shows name and code).
 */
class SpinnerSelectionListener(val fragment: RegisterFormFragment) : AdapterView.OnItemSelectedListener {

    /**
     * The row view is overwritten with the dialling code alone. position must index CountryCodes
     * in the adapter's own row order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (view as TextView?)?.text = CountryCodes.getCode(position)
    }

    /**
     * With no selection the closed spinner keeps whatever text it last showed.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
