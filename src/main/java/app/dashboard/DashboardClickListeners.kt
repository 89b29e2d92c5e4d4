package app.dashboard

import android.os.Bundle
import android.view.View
import app.adapter.BaseFragment
import app.adapter.WebViewFragment
import app.property.detail.AccountDetailFragment
import app.ui.bottombar.TransitionState
import app.util.ActionDialogs
import app.web.WebUrls
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirarix.servicebao.network.response.GetArticleResponse
import com.prirarix.servicebao.network.response.GetBannerResponse
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse
import com.prirarix.servicebao.web.ArticleDetailParam
import com.prirarix.servicebao.web.ResearchReportParam
import com.prirarix.servicebao.web.WebRequest
import me.yokeyword.eventbusactivityscope.EventBusActivityScope

/**
 * Banner tap: opens the banner's link as a web page.
 */
class BannerItemClickListener(private val owner: DashboardFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A banner without a link does nothing when tapped.
        val link = (adapter.getItem(position) as GetBannerResponse.Banner).link ?: return
        BaseFragment.openWebPageDefault(owner, WebRequest(link, null, false, null, false, false, null, 126), null, null, null, 14, null)
    }
}

/**
 * Press-release title tap: opens the article index page.
 */
class PessTitleClickListener(private val owner: DashboardFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        BaseFragment.openWebPageDefault(owner, WebUrls.articleIndex, null, null, null, 14, null)
    }
}

/**
 * Article tap: opens the article detail page for the article's id.
 */
class ArticleItemClickListener(private val owner: DashboardFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This assumes the adapter holds articles; any other item type throws ClassCastException.
        val article = adapter.getItem(position) as GetArticleResponse.Article
        // articleDetail is a single object under WebUrls, so its parameter is set right before
        // each open. That way the page gets this article's id, sent as text.
        WebUrls.articleDetail.setRequest(ArticleDetailParam(article.id.toString()))
        BaseFragment.openWebPageDefault(owner, WebUrls.articleDetail, null, null, null, 14, null)
    }
}

/**
 * Research-report title tap: opens the research portal in the app's language.
 */
class ReportTitleClickListener(private val owner: DashboardFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A new parameter on every tap replaces whatever the shared request held.
        WebUrls.researchLoginPage.setRequest(ResearchReportParam())
        BaseFragment.openWebPageDefault(owner, WebUrls.researchLoginPage, null, null, null, 14, null)
    }
}

/**
 * Research-report row tap: opens the research portal in the app's language.
 */
class ReportItemClickListener(private val owner: DashboardFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every row opens the same portal; the tapped position is not used.
        WebUrls.researchLoginPage.setRequest(ResearchReportParam())
        BaseFragment.openWebPageDefault(owner, WebUrls.researchLoginPage, null, null, null, 14, null)
    }
}

/**
 * Property card tap: opens the account's detail page (BUNDLE_KEY_PROPERTY_INFO) through the
 * activity's host.
 */
class PropertyItemClickListener(private val owner: DashboardFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast fails if the adapter holds anything but accounts.
        val account = adapter.getItem(position) as GetCustomerAccountResponse.AccountInfo
        val fragment = AccountDetailFragment()
        // The account is passed as Serializable. AccountDetailFragment finds it under this key in
        // its arguments.
        fragment.arguments = Bundle().apply { putSerializable("BUNDLE_KEY_PROPERTY_INFO", account) }
        // This is posted on the activity-scoped bus, so the activity's host shows the new screen,
        // not the dashboard.
        EventBusActivityScope.getDefault(owner.activity).post(TransitionState(fragment))
    }
}

/**
 * OK of the global-fund notice: hands over to the trading app.
 */
class GlobalFundConfirmAction(private val owner: DashboardFragment) : () -> Unit {
    override fun invoke() {
        // Nothing happens once the fragment has left its activity.
        owner.activity?.let { ActionDialogs.showDialog(it) }
    }
}

/**
 * Answer of the customer-login check for risk assessment: a customer gets the risk-assessment page.
 */
class RiskAssessmentAction(private val owner: DashboardFragment) : (Boolean) -> Unit {
    override fun invoke(isCustomer: Boolean) {
        // For anyone else no page opens.
        if (isCustomer) {
            BaseFragment.openWebPageDefault(owner, WebUrls.riskAssessment, WebViewFragment.TitleMode.SHOW_URL_TITLE, null, null, 12, null)
        }
    }
}
