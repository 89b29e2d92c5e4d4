package app.dashboard

import app.adapter.BaseFragment
import app.currency.CurrencyExchangeFragment
import app.dashboard2.DashboardMenuItem
import app.lorbetia.MeetingHistoryFragment
import app.util.ViewUtils
import app.webview.auth.YouYuAuthFragment
import com.prirarix.servicebao.R
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.MoreSectionView
import unnamed.FundTransferAction
import unnamed.MarketListAction
import unnamed.ServiceMenuAction

/**
 * The "More" services screen: sections of menu entries (MoreSectionView). The trading entries hand
 * over to the broker's apps (MarketListAction, FundTransferAction), the service entries open pages
 * (ServiceMenuAction), smart investment opens the partner learning portal (YouYuAuthFragment, which
 * asks for a customer login itself when it needs a token), and currency exchange and shareholder
 * meetings, which need a customer, open their own screens after the customer-login check (request
 * codes 40002 and 40003).
 */
class MoreFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_more

    override fun setupViews() {
        // view is null before the view is created or after it is destroyed. Every lookup is
        // null-safe, and a missing section is skipped.
        view?.findViewById<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_dashboard_more")

        // FundTransferAction's index picks the entry: deposit is 0, withdrawal 1, bank transfer 2.
        // The fragment is passed so the action can open screens from it.
        view?.findViewById<MoreSectionView>(R.id.viewSectionTransition)?.bindSection(
            "prirarix_more_section_transition", arrayListOf(
                DashboardMenuItem(R.drawable.more_deposit, "prirarix_more_deposit", FundTransferAction(0, this)),
                DashboardMenuItem(R.drawable.more_withdrawal, "prirarix_more_withdrawal", FundTransferAction(1, this)),
                DashboardMenuItem(R.drawable.more_bank_transfer, "prirarix_more_bank_transfer", FundTransferAction(2, this)),
                DashboardMenuItem(R.drawable.more_exchange_request, "prirarix_more_exchange_request") {
                    // The screen is built by the lambda only after the check says customer.
                    openForCustomer(40002) { CurrencyExchangeFragment() }
                }
            )
        )
        view?.findViewById<MoreSectionView>(R.id.viewSectionFund)?.bindSection(
            "prirarix_more_section_fund", arrayListOf(
                DashboardMenuItem(R.drawable.dashboard_global_fund, "prirarix_dashboard_menu_global_fund", MarketListAction(0, this))
            )
        )
        // MarketListAction indices do not follow display order: IPO is 3, futures 1, eSunny 2,
        // stock options 4. The global fund entry uses 0.
        view?.findViewById<MoreSectionView>(R.id.viewSectionStock)?.bindSection(
            "prirarix_more_section_stock", arrayListOf(
                DashboardMenuItem(R.drawable.more_ipo, "prirarix_more_ipo", MarketListAction(3, this)),
                DashboardMenuItem(R.drawable.more_futures, "prirarix_more_futures", MarketListAction(1, this)),
                DashboardMenuItem(R.drawable.more_stock_e, "prirarix_more_futures_eSunny", MarketListAction(2, this)),
                DashboardMenuItem(R.drawable.more_stock_option, "prirarix_more_stock_option", MarketListAction(4, this))
            )
        )
        // ServiceMenuAction uses 2 for edit information, 0 for market holidays and 1 for the fee
        // schedule.
        view?.findViewById<MoreSectionView>(R.id.viewSectionOperation)?.bindSection(
            "prirarix_more_section_operation", arrayListOf(
                DashboardMenuItem(R.drawable.dashboard_edit_information, "prirarix_more_edit_information", ServiceMenuAction(2, this)),
                DashboardMenuItem(R.drawable.more_general_meeting, "prirarix_more_general_meeting") {
                    openForCustomer(40003) { MeetingHistoryFragment() }
                }
            )
        )
        view?.findViewById<MoreSectionView>(R.id.viewSectionOther)?.bindSection(
            "prirarix_more_section_other", arrayListOf(
                DashboardMenuItem(R.drawable.more_market_holiday, "prirarix_more_market_holiday", ServiceMenuAction(0, this)),
                DashboardMenuItem(R.drawable.more_fee_schedule, "prirarix_more_fee_schedule", ServiceMenuAction(1, this)),
                DashboardMenuItem(R.drawable.more_smart_investment, "prirarix_more_smart_investment") {
                    pushFragment(YouYuAuthFragment())
                }
            )
        )
    }

    /**
     * Opens the screen for a customer; anyone else is asked to log in as a customer first.
     */
    private fun openForCustomer(requestCode: Int, screen: () -> BaseFragment) {
        // Without an activity (the fragment is detached) nothing opens.
        activity?.let {
            // The request code tells the two entries apart in the check. The factory is called
            // only for a customer, so no screen is created otherwise.
            ViewUtils.requestCustomerCheck(it, requestCode) { isCustomer ->
                if (isCustomer) pushFragment(screen())
            }
        }
    }
}
