/*
 * Builds the screen where a user files a new currency exchange request or edits an earlier one,
 * and submits it through PostLoginApi. setupViews picks the starting currencies from the argument
 * list and, in EDIT mode, from the stored history entry. The fromCurrency and toCurrency fields
 * hold the chosen pair. refreshCurrencyViews must run after every change to them so the two
 * CurrencyExchangeView widgets show the same pair. Picker results and the swap icon both update
 * the pair, and the exchange button sends the request. The fragment is its own ResponseListener,
 * so a successful reply opens a success screen and logs a tracking event.
 */
package app.currency

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.adapter.SwipeBackFragment
import app.analytics.EventTracker
import app.network.HandledFlag
import app.network.ResponseListener
import app.network.servicebao.PostLoginApi
import app.ui.registersuccess.RegisterSuccessFragment
import app.form.mode.LoadingType
import app.ui.dialog.common.GeneralDialog
import app.util.ViewUtils
import com.prirarix.servicebao.R
import com.prirarix.servicebao.common.SuccessImpl
import com.prirarix.servicebao.currency.CurrencyExchangeTag
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.network.response.GetCurrencyListResponse.Currency
import android.widget.ImageView
import android.support.design.button.MaterialButton
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.CurrencyExchangeView
import com.prirarix.servicebao.widget.TextView

class CurrencyExchangeRequestFragment : SwipeBackFragment(), ResponseListener<BaseAPIResponse, String> {

    // Views of fragment_currency_exchange_new_request
    val toolbar: AppToolbar get() = view!!.findViewById<View>(R.id.toolbar) as AppToolbar
    /**
     * Each getter calls findViewById again on every access and relies on view!!, so these are only
     * usable while the fragment's view exists.
     */
    val viewExchangeFrom: CurrencyExchangeView get() = view!!.findViewById<View>(R.id.viewExchangeFrom) as CurrencyExchangeView
    val viewExchangeTo: CurrencyExchangeView get() = view!!.findViewById<View>(R.id.viewExchangeTo) as CurrencyExchangeView
    val tvRemarkRate: TextView get() = view!!.findViewById<View>(R.id.tvRemarkRate) as TextView
    val tvRemarkWorkingDay: TextView get() = view!!.findViewById<View>(R.id.tvRemarkWorkingDay) as TextView
    val btnExchange: MaterialButton get() = view!!.findViewById<View>(R.id.btnExchange) as MaterialButton
    val ivExchangeIcon: ImageView get() = view!!.findViewById<View>(R.id.ivExchangeIcon) as ImageView

    /**
     * Index of the default target currency in the argument list, also passed to Currency.find as
     * the fallback for the buy side.
     */
    val toSelectedIndex = 1

    /**
     * Both currencies are lateinit and are assigned in setupViews, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fromCurrency: Currency

    lateinit var toCurrency: Currency

    /**
     * Order matters here: the currencies are assigned before refreshCurrencyViews reads them, and
     * EDIT data then overrides those defaults.
     */
    override fun setupViews() {
        toolbar?.setTitleKey("prirarix_currency_exchange_title")

        // Request codes 100 (sell side) and 101 (buy side) are the ones onFragmentResult branches
        // on, and each callback also receives the opposite view.
        viewExchangeFrom?.bindView(CurrencyExchangeCallback(this, viewExchangeFrom, 100, viewExchangeTo),
                "prirarix_currency_exchange_from_currency")

        viewExchangeTo?.bindView(CurrencyExchangeCallback(this, viewExchangeTo, 101, viewExchangeFrom),
                "prirarix_currency_exchange_to_currency")

        tvRemarkRate?.setTextFromKey("prirarix_currency_exchange_remark_rate")

        tvRemarkWorkingDay?.setTextFromKey("prirarix_currency_exchange_remark_working_day")

        btnExchange?.let { ViewUtils.setButtonTextFromKey(it, "prirarix_currency_exchange_exchange") }

        btnExchange?.setOnClickListener(ExchangeClickListener(0, this))

        val currencyList = getCurrencyList()
        if (currencyList != null) {
            // With list [A, B, C], from is A and to is B; with list [A], from is A and to falls
            // back to a blank Currency("", "", false).
            this.fromCurrency = if (currencyList.size > 0) {
                currencyList[0]
            } else {
                Currency("", "", false)
            }
            this.toCurrency = if (currencyList.size > toSelectedIndex) {
                currencyList[toSelectedIndex]
            } else {
                Currency("", "", false)
            }
        } else {
            this.fromCurrency = Currency("", "", false)
            this.toCurrency = Currency("", "", false)
        }

        // Refreshes here so the defaults show even when no EDIT tag is present.
        refreshCurrencyViews()

        ivExchangeIcon?.setOnClickListener(ExchangeClickListener(1, this))

        val tag = getCurrencyExchangeTag()
        if (tag != null && tag.mode == CurrencyExchangeTag.Mode.EDIT) {
            val request = tag.history
            if (request != null) {
                // Codes from the history entry are trimmed before lookup, with fallback indexes 0
                // and toSelectedIndex.
                this.fromCurrency = Currency.find(request.sellCurrency.trim(), getCurrencyList(), 0)
                this.toCurrency = Currency.find(request.buyCurrency.trim(), getCurrencyList(), toSelectedIndex)
                val sellAmount = request.sellAmount
                // Only one amount is restored. With sellAmount 0 and buyAmount 500, only the buy
                // view gets "500".
                if (sellAmount > 0) {
                    viewExchangeFrom?.setAmount(sellAmount.toString())
                } else {
                    viewExchangeTo?.setAmount(request.buyAmount.toString())
                }
                refreshCurrencyViews()
            }
        }

        // 跟踪事件
        EventTracker.instance.trackEventWithUser("Enter Currency Exchange function",
                null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
    }

    /**
     * Pushes both currency fields into their views, and uses each currency's isInteger flag to set
     * that side's amount input mode.
     */
    fun refreshCurrencyViews() {
        this.viewExchangeTo?.setCurrency(toCurrency)
        this.viewExchangeFrom?.setCurrency(fromCurrency)
        // 设置金额输入框的模式
        this.viewExchangeFrom.setDecimalInputMode(fromCurrency.isInteger)
        this.viewExchangeTo.setDecimalInputMode(toCurrency.isInteger)
    }

    override fun onError(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
        // Shows a dialog built from the error response.
        GeneralDialog.Companion.fromResponse(context, item).show()
    }

    override fun onFailure(t: Throwable, tag: String, feedBack: HandledFlag) {
    }

    /**
     * The success screen opens only for the two request tags, but the "From"/"To" values below are
     * built for any tag. Each value is the currency code directly followed by the amount, for
     * example "USD" and "100" give "USD100".
     */
    override fun onSuccess(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
        when (tag) {
            "TAG_CURRENCY_EXCHANGE_REQUEST", "TAG_CURRENCY_EXCHANGE_REQUEST_EDIT" -> {
                val titleKey = "prirarix_more_exchange_request"
                val thankKey = "prirarix_currency_exchange_result_thank_you"
                val successKey = "prirarix_currency_exchange_result_detail"
                val buttonKey = "prirarix_currency_exchange_result_home"
                val impl = SuccessImpl(titleKey, thankKey, successKey, buttonKey)
                val callback = NavigateToExchangeAction(this)
                val fragment = RegisterSuccessFragment()
                fragment.arguments = Bundle().apply {
                    putParcelable("SUCCESS_IMPL_KEY", impl)
                }
                // Hooks the success screen's continue button to NavigateToExchangeAction bound to
                // this fragment.
                fragment.onContinueClick = callback
                pushFragment(fragment)
            }
        }

        val fromCurrency = viewExchangeFrom.currency.currencyCode + viewExchangeFrom.exchangeAmount
        val toCurrency = viewExchangeTo.currency.currencyCode + viewExchangeTo.exchangeAmount
        val params = mapOf("From" to fromCurrency, "To" to toCurrency)
        when (tag) {
            "TAG_CURRENCY_EXCHANGE_REQUEST" ->
                EventTracker.instance.trackEventWithUser("Add new Currency Exchange request", params,
                        setOf(EventTracker.TrackingField.ID_BY_USERID), false)
            "TAG_CURRENCY_EXCHANGE_REQUEST_EDIT" ->
                EventTracker.instance.trackEventWithUser("Update Currency Exchange request", params,
                        setOf(EventTracker.TrackingField.ID_BY_USERID), false)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_currency_exchange_new_request

    fun getCurrencyExchangeTag(): CurrencyExchangeTag? {
        // Returns null when the fragment has no arguments or the key is absent, which setupViews
        // and the click listener treat as "no tag".
        return arguments?.getParcelable("REQUEST_CURRENCY_EXCHANGE_TAG")
    }

    fun getCurrencyList(): ArrayList<Currency>? {
        // A null or short list makes setupViews fall back to blank currencies.
        return arguments?.getParcelableArrayList("REQUEST_CURRENCY_LIST")
    }

    fun swapCurrencies() {
        // Only the fragment's fields are swapped, so callers must follow with
        // refreshCurrencyViews.
        val currency: Currency = toCurrency
        toCurrency = fromCurrency
        fromCurrency = currency
    }

    override fun onDestroyView() {
        // Logs the exit event each time the view is torn down.
        super.onDestroyView()
        // 跟踪事件
        EventTracker.instance.trackEventWithUser("Exit the Currency Exchange function",
                null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, and a null currency leaves the pair unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val currency = data?.getParcelable<Currency>("CURRENCY_NAME")
            when (requestCode) {
                100 -> {
                    if (currency != null) {
                        // If the user picks the currency already on the other side, the pair is
                        // swapped instead. With from USD and to HKD, picking HKD for the sell side
                        // gives from HKD and to USD.
                        if (currency != toCurrency) {
                            fromCurrency = currency
                        } else {
                            swapCurrencies()
                        }
                    }
                }
                101 -> {
                    if (currency != null) {
                        if (currency != fromCurrency) {
                            toCurrency = currency
                        } else {
                            swapCurrencies()
                        }
                    }
                }
                else -> return
            }
            // Reached only for codes 100 and 101, because other codes return first.
            refreshCurrencyViews()
        }
    }

    /**
     * Action 0 submits the request and action 1 swaps the currencies.
     */
    class ExchangeClickListener(private val action: Int,
                                private val fragment: CurrencyExchangeRequestFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                0 -> {//exchange
                    // Without a tag, the click does nothing.
                    val currencyExchangeTag: CurrencyExchangeTag? = fragment.getCurrencyExchangeTag()
                    if (currencyExchangeTag != null) {
                        when (currencyExchangeTag.mode) {
                            // ADD sends codes and amounts read back from the views, not from the
                            // fields. The fragment is the listener, so the reply arrives in
                            // onSuccess, onError or onFailure.
                            CurrencyExchangeTag.Mode.ADD ->
                                PostLoginApi().requestCurrencyExchange(fragment.viewExchangeFrom.currency.currencyCode,
                                        fragment.viewExchangeFrom.exchangeAmount, fragment.viewExchangeTo.currency.currencyCode,
                                        fragment.viewExchangeTo.exchangeAmount, fragment, LoadingType.MASK_LOADING)

                            // EDIT needs the history entry's id, and history!! throws if the tag
                            // carries no history.
                            CurrencyExchangeTag.Mode.EDIT ->
                                PostLoginApi().editCurrencyExchangeRequest(
                                        fragment.getCurrencyExchangeTag()?.history!!.id,
                                        fragment.viewExchangeFrom.currency.currencyCode, fragment.viewExchangeFrom.exchangeAmount,
                                        fragment.viewExchangeTo.currency.currencyCode, fragment.viewExchangeTo.exchangeAmount,
                                        fragment, LoadingType.MASK_LOADING)
                        }
                    }
                }

                1 ->  { //swap
                    // Swaps the fields, then refreshes so both views match.
                    fragment.swapCurrencies()
                    fragment.refreshCurrencyViews()
                }

                else -> throw NullPointerException()
            }
        }
    }
}
