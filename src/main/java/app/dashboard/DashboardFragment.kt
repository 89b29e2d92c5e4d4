/*
 * Builds and drives a dashboard screen made of a menu grid, a rotating banner, an article grid, a
 * research-report list and, in one login state, a horizontal pager of customer accounts.
 * setupViews shows banner, article and report data from CachedResponses when a copy is cached, and
 * otherwise requests it from dataLoader. onSuccess stores each response in that cache before
 * calling the matching refresh method. Each refresh method refills the list its adapter was built
 * on and notifies the adapter. Login-state changes arrive through onStatusDependentEvent, which
 * toggles views, builds the property pager in one branch and always rebuilds the menu. onVisible
 * and onInvisible pair up to start and stop banner auto-scroll, and onVisible also asks for the
 * unread inbox count.
 */
package app.dashboard

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.app.Activity
import android.support.v4.app.Fragment
import com.prirarix.servicebao.R
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.network.response.GetArticleResponse
import com.prirarix.servicebao.network.response.GetBannerResponse
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse
import com.prirarix.servicebao.network.response.GetInboxResponse
import com.prirarix.servicebao.network.response.GetStockRatingResponse
import com.prirarix.servicebao.web.AccountManagementParam
import com.prirarix.servicebao.web.CustomerRegisterParam
import com.prirarix.servicebao.web.EditProfessionalInvestorInformationParam
import com.prirarix.servicebao.widget.DashboardEncourageLoginView
import com.prirarix.servicebao.widget.DashboardTitleView
import com.prirarix.servicebao.widget.InfiniteRotationView
import com.prirarix.servicebao.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.web.CachedResponses
import app.web.WebUrls
import app.adapter.BaseFragment
import app.adapter.WebViewFragment.TitleMode
import app.analytics.EventTracker
import app.locale.LocaleConfig
import app.login.ui.LoginFragment
import app.ui.bottombar.TransitionState
import app.dashboard2.DashboardMenuItem
import app.dashboard.state.DashboardStep as LoginSource
import app.login.ui.ReloadEvent
import app.network.HandledFlag
import app.network.ResponseListener
import app.network.RetryPolicy
import app.network.servicebao.PostLoginApi
import app.network.servicebao.PreLoginApi
import app.preference.LoginType
import app.preference.PreferenceHelper
import app.preference.SessionStore
import app.ui.decoration.GridSpacingDecoration
import app.ui.decoration.HorizontalPaddingDecoration
import app.ui.decoration.PageIndicatorDecoration
import app.form.mode.LoadingType
import app.ui.dialog.common.GeneralDialog
import app.util.ActionDialogs
import app.util.ViewUtils
import com.prirarix.servicebao.dashboard.MenuItemAdapter as MenuAdapterType
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import unnamed.MoreClickListener

/**
 * Every request in this class passes itself as the ResponseListener, so all four results come back
 * through onSuccess and are told apart by the string tags in the companion object.
 */
class DashboardFragment : BaseFragment(), ResponseListener<BaseAPIResponse, String> {

    /**
     * dataLoader serves the banner, article and stock-rating requests, and inboxLoader serves only
     * the inbox count.
     */
    val dataLoader = PreLoginApi()
    val inboxLoader = PostLoginApi()

    /**
     * Each adapter stays null until setupViews or setupMenu builds it; propertyAdapter stays null
     * until onStatusDependentEvent reaches ordinal 4. The refresh methods reach adapters through
     * ?., so a refresh called before then only refills the list.
     */
    var menuAdapter: MenuAdapterType? = null
    var propertyAdapter: PropertyAdapterType? = null
    var bannerAdapter: BannerAdapterType? = null
    var articleAdapter: ArticleAdapterType? = null
    var reportAdapter: ReportAdapterType? = null

    /**
     * The refresh methods clear and refill these lists in place and then notify the adapter built
     * on the same list, rather than assigning new lists to these fields.
     */
    var customerAccounts: MutableList<GetCustomerAccountResponse.AccountInfo> = ArrayList()
    var banners: MutableList<GetBannerResponse.Banner> = ArrayList()
    val articles: MutableList<GetArticleResponse.Article> = ArrayList()
    var stockRatings: MutableList<GetStockRatingResponse.StockRating> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_dashboard

    /** The fragment's view, for lookups of views the layout always has. */
    private fun requireView() = LaidOutView(view!!)

    /**
     * Wires each section in turn, starting with the menu. Each requireView call goes through
     * view!!, so this must run only while the fragment has a view.
     */
    override fun setupViews() {
        setupMenu()

        // The banner adapter is created here, before refreshBanners may run below, because
        // refreshBanners only notifies an existing adapter.
        val bannerRecycler = requireView().findViewById<InfiniteRotationView>(R.id.rv_dashboard_banner)
        bannerAdapter = BannerAdapterType(banners)
        bannerRecycler.setAdapter(bannerAdapter!!)
        bannerAdapter?.setOnItemChildClickListener(BannerItemClickListener(this))
        context?.let {
            bannerRecycler.recyclerView.addItemDecoration(PageIndicatorDecoration(it))
        }
        // When the cache is non-null no request is sent. For example, after one successful load, a
        // new setupViews renders the stored banners at once without a new request.
        if (CachedResponses.banner != null) {
            refreshBanners()
        } else {
            dataLoader.getBanner(this, TAG_GET_BANNER, LoadingType.BACKGROUND_LOADING)
        }

        requireView().findViewById<DashboardTitleView>(R.id.tv_pess)?.setTitleKey(
            "prirarix_dashboard_pess"
        )
        requireView().findViewById<DashboardTitleView>(R.id.tv_pess)?.setOnClickListener(
            PessTitleClickListener(this)
        )

        // Articles are laid out two per row.
        val gridLayoutManager = GridLayoutManager(context, 2)

        requireView().findViewById<RecyclerView>(R.id.rv_article).apply {
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            articleAdapter = ArticleAdapterType(articles)
            adapter = articleAdapter
        }
        articleAdapter?.setOnItemClickListener(ArticleItemClickListener(this))
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_article)
                .addItemDecoration(GridSpacingDecoration(it, 2, R.dimen.dimen_dashboard_article_margin, true))
        }
        // Same cache-or-request choice as for banners; when there is no cache, the result arrives
        // later in onSuccess under TAG_GET_ARTICLE.
        if (CachedResponses.article != null) {
            refreshArticles()
        } else {
            dataLoader.getArticleList(this, TAG_GET_ARTICLE, LoadingType.BACKGROUND_LOADING)
        }

        requireView().findViewById<DashboardTitleView>(R.id.tv_dashboard_report)?.setTitleKey(
            "prirarix_dashboard_research_report"
        )
        requireView().findViewById<DashboardTitleView>(R.id.tv_dashboard_report)?.setOnClickListener(
            ReportTitleClickListener(this)
        )

        val linearLayoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rv_research_report).apply {
            layoutManager = linearLayoutManager
            reportAdapter = ReportAdapterType(stockRatings)
            adapter = reportAdapter
        }
        reportAdapter?.setOnItemClickListener(ReportItemClickListener(this))
        // Same choice again for stock ratings. The report adapter was set just above, so
        // refreshReports can notify it.
        if (CachedResponses.stockRating != null) {
            refreshReports()
        } else {
            dataLoader.getStockRating(this, TAG_GET_STOCK_RATING, LoadingType.BACKGROUND_LOADING)
        }

        requireView().findViewById<TextView>(R.id.btnMore)
            ?.setTextFromKey("prirarix_dashboard_more")
        // MoreClickListener is given index 0 here and index 1 for the inbox icon below; what each
        // index opens is decided inside that class.
        requireView().findViewById<TextView>(R.id.btnMore)?.setOnClickListener(MoreClickListener(0, this))

        requireView().findViewById<ImageView>(R.id.ivInbox)?.setOnClickListener(MoreClickListener(1, this))

        // The login view passes a LoginSource, which openLogin stores in the new LoginFragment's
        // arguments.
        requireView().findViewById<DashboardEncourageLoginView>(R.id.viewEncourageLogin)
            ?.setOnLoginClickListener { openLogin(it) }
    }

    /**
     * Builds a new list of eight items on every call, and picks two of them by login type.
     * onStatusDependentEvent calls it again after each login change so those two slots follow the
     * current type. Each item carries its own action.
     */
    fun setupMenu() {
        // Logs the tap, then shows a GeneralDialog with the global-fund message and a single OK
        // action handled by GlobalFundConfirmAction.
        val globalFundAction: () -> Unit = {
            EventTracker.instance.trackEventWithUser("Global Funds", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
            val message = getString(R.string.prirarix_global_fund_popup_dialog_msg)
            GeneralDialog(
                context,
                message,
                true,
                GeneralDialog.ActionItem("prirarix_ok", GlobalFundConfirmAction(this), false),
                null
            ).show()
        }
        // Typed as returning Unit? because activity?.let evaluates to null when the fragment has
        // no activity.
        val riskAssessmentAction: () -> Unit? = {
            EventTracker.instance.trackEventWithUser("Risk Assessment", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
            activity?.let {
                // 40004 is passed through as the customer-check request code. Nothing runs when there
                // is no activity.
                requestCustomerCheck(it, 40004, RiskAssessmentAction(this))
            }
        }

        // The list order is the order the adapter shows the items in.
        val menuItems = arrayListOf(
            DashboardMenuItem(
                R.drawable.dashboard_global_stock,
                "prirarix_dashboard_menu_global_stock",
                MenuClickAction(0, this)
            ),
            DashboardMenuItem(
                R.drawable.dashboard_global_fund,
                "prirarix_dashboard_menu_global_fund",
                globalFundAction
            ),
            DashboardMenuItem(
                R.drawable.dashboard_finance_flow,
                "prirarix_dashboard_menu_fund_transfer",
                MenuClickAction(1, this)
            ),
            DashboardMenuItem(
                R.drawable.dashboard_edit_information,
                "prirarix_dashboard_menu_edit_information",
                MenuTapAction(1, this)
            ),
            if (SessionStore.getInstance().loginType == LoginType.CUSTOMER) {
                // A LoginType.CUSTOMER session gets the futures item in this slot; any other login
                // type gets the open-account item.
                DashboardMenuItem(R.drawable.more_stock_e, "prirarix_more_futures_eSunny", MenuClickAction(2, this))
            } else {
                DashboardMenuItem(
                    R.drawable.dashboard_open_account,
                    "prirarix_dashboard_menu_open_account",
                    MenuTapAction(2, this)
                )
            },
            DashboardMenuItem(
                R.drawable.dashboard_risk_assessment,
                "prirarix_dashboard_menu_risk_assessment",
                riskAssessmentAction
            ),
            if (SessionStore.getInstance().loginType == LoginType.CUSTOMER) {
                // Likewise, customers get the IPO item here and other login types get the
                // online-trade item.
                DashboardMenuItem(R.drawable.more_ipo, "prirarix_more_ipo", MenuClickAction(3, this))
            } else {
                DashboardMenuItem(
                    R.drawable.open_tran_record,
                    "prirarix_dashboard_menu_online_trade",
                    MenuTapAction(3, this)
                )
            },
            DashboardMenuItem(
                R.drawable.more_reg_investor,
                "prirarix_dashboard_menu_professional_investors",
                MenuTapAction(0, this)
            )
        )
        // Each call replaces the previous menu adapter with a new one.
        menuAdapter = MenuAdapterType(menuItems)
        // itemDecorationCount works as a first-time marker: while it is zero the full grid setup
        // runs, and after that only the adapter is swapped. Without a view nothing happens here.
        view?.findViewById<RecyclerView>(R.id.rv_dashboard_menu_item)
            ?.let { if (it.itemDecorationCount == 0) it.setupGrid(menuAdapter!!, 4, R.dimen.dimen_dashboard_menu_margin, false) else it.adapter = menuAdapter }
        // A single object serves every adapter, since it reads all it needs from the tapped item.
        menuAdapter?.setOnItemClickListener(MenuItemClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads accounts from SessionStore rather than CachedResponses. A null infoList hides the
     * pager; an empty non-null list keeps the pager visible with no pages. It looks the pager up
     * through requireView, so it throws when there is no view.
     */
    fun refreshProperties() {
        customerAccounts.clear()
        val accounts = SessionStore.getInstance().customerAccount?.infoList
        if (accounts != null) {
            requireView().findViewById<RecyclerView>(R.id.rv_dashboard_property).visible()
            customerAccounts.addAll(accounts)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_dashboard_property).gone()
        }
        propertyAdapter?.notifyDataSetChanged()
    }

    /**
     * Only a null banner list hides the view; an empty list keeps it visible with zero items.
     */
    fun refreshBanners() {
        banners.clear()
        val bannerList = CachedResponses.banner?.banners
        if (bannerList != null) {
            view?.findViewById<InfiniteRotationView>(R.id.rv_dashboard_banner)?.visible()
            banners.addAll(bannerList)
        } else {
            view?.findViewById<InfiniteRotationView>(R.id.rv_dashboard_banner)?.gone()
        }
        bannerAdapter?.notifyDataSetChanged()
    }

    /**
     * A null list and an empty list both hide the grid and its title. For example, three articles
     * show both and fill three cells, while zero articles hide both.
     */
    fun refreshArticles() {
        articles.clear()
        val articleList = CachedResponses.article?.articles
        if (articleList != null) {
            if (articleList.isEmpty()) {
                view?.findViewById<RecyclerView>(R.id.rv_article)?.gone()
                view?.findViewById<DashboardTitleView>(R.id.tv_pess)?.gone()
            } else {
                view?.findViewById<RecyclerView>(R.id.rv_article)?.visible()
                view?.findViewById<DashboardTitleView>(R.id.tv_pess)?.visible()
            }
            articles.addAll(articleList)
        } else {
            view?.findViewById<RecyclerView>(R.id.rv_article)?.gone()
            view?.findViewById<DashboardTitleView>(R.id.tv_pess)?.gone()
        }
        articleAdapter?.notifyDataSetChanged()
    }

    /**
     * Differs from refreshArticles in one case: an empty list keeps the report title visible and
     * hides only the list. A null list hides both.
     */
    fun refreshReports() {
        stockRatings.clear()
        val ratingList = CachedResponses.stockRating?.stockRatingList
        if (ratingList != null) {
            if (ratingList.isEmpty()) {
                view?.findViewById<DashboardTitleView>(R.id.tv_dashboard_report)?.visible()
                view?.findViewById<RecyclerView>(R.id.rv_research_report)?.gone()
            } else {
                view?.findViewById<DashboardTitleView>(R.id.tv_dashboard_report)?.visible()
                view?.findViewById<RecyclerView>(R.id.rv_research_report)?.visible()
            }
            stockRatings.addAll(ratingList)
        } else {
            view?.findViewById<DashboardTitleView>(R.id.tv_dashboard_report)?.gone()
            view?.findViewById<RecyclerView>(R.id.rv_research_report)?.gone()
        }
        reportAdapter?.notifyDataSetChanged()
    }

    /**
     * Requests all three sections again even when they are cached, and onSuccess overwrites the
     * cache with the new results. The menu and property adapters are only notified, so they rebind
     * their current items.
     */
    override fun onLanguageChangeEvent(event: LocaleConfig) {
        super.onLanguageChangeEvent(event)
        dataLoader.getBanner(this, TAG_GET_BANNER, LoadingType.BACKGROUND_LOADING)
        dataLoader.getArticleList(this, TAG_GET_ARTICLE, LoadingType.BACKGROUND_LOADING)
        dataLoader.getStockRating(this, TAG_GET_STOCK_RATING, LoadingType.BACKGROUND_LOADING)
        menuAdapter?.notifyDataSetChanged()
        propertyAdapter?.notifyDataSetChanged()
    }

    /**
     * Branches on the enum ordinal, so reordering LoginType changes which branch each type takes.
     * Ordinal 0 shows the login prompt with its member group and hides the inbox. Ordinals 1 to 3
     * show the prompt without that group and show the inbox. Ordinal 4 hides the prompt and builds
     * the account pager. Any other ordinal changes no views but still rebuilds the menu.
     */
    override fun onStatusDependentEvent(event: ReloadEvent?) {
        super.onStatusDependentEvent(event)
        when (SessionStore.getInstance().loginType.ordinal) {
            0 -> {
                view?.findViewById<DashboardEncourageLoginView>(R.id.viewEncourageLogin)?.visible()
                view?.findViewById<DashboardEncourageLoginView>(R.id.viewEncourageLogin)?.let {
                    it.findViewById<Group>(R.id.memberGroup)?.visible()
                }
                view?.findViewById<RecyclerView>(R.id.rv_dashboard_property)?.gone()
                view?.findViewById<ImageView>(R.id.ivInbox)?.gone()
            }
            1, 2, 3 -> {
                view?.findViewById<DashboardEncourageLoginView>(R.id.viewEncourageLogin)?.visible()
                view?.findViewById<DashboardEncourageLoginView>(R.id.viewEncourageLogin)?.let {
                    it.findViewById<Group>(R.id.memberGroup)?.gone()
                    // After the group is hidden, updatePreLayout pushes the group's visibility
                    // onto the views it references, and requestLayout then remeasures the
                    // container.
                    it.findViewById<Group>(R.id.memberGroup)
                        ?.updatePreLayout(it.findViewById<ConstraintLayout>(R.id.clContainer))
                    it.findViewById<ConstraintLayout>(R.id.clContainer)?.requestLayout()
                }
                view?.findViewById<RecyclerView>(R.id.rv_dashboard_property)?.gone()
                view?.findViewById<ImageView>(R.id.ivInbox)?.visible()
            }
            4 -> {
                view?.findViewById<DashboardEncourageLoginView>(R.id.viewEncourageLogin)?.gone()
                view?.findViewById<RecyclerView>(R.id.rv_dashboard_property)?.visible()
                val screenWidth = getScreenWidth()
                // Each page is 96% of the screen width. For example, a 1080-pixel screen gives
                // (1080 * 0.96).toInt() = 1036; screenWidth and itemWidth are both passed to
                // HorizontalPaddingDecoration.
                val itemWidth = (getScreenWidth() * 0.96).toInt()
                // A new adapter is built on each pass through this branch, always over the same
                // customerAccounts list.
                propertyAdapter = PropertyAdapterType(itemWidth, customerAccounts)
                // Attaching a PagerSnapHelper sets it as the fling listener, and attaching a snap
                // helper to a RecyclerView that already has one throws. A non-null onFlingListener
                // therefore marks a helper that is already attached.
                view?.findViewById<RecyclerView>(R.id.rv_dashboard_property)?.let { if (it.onFlingListener == null) PagerSnapHelper().attachToRecyclerView(it) }
                view?.findViewById<RecyclerView>(R.id.rv_dashboard_property)?.apply {
                    adapter = propertyAdapter
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // The same zero-count check as in setupMenu keeps repeated login events from
                    // adding the padding decoration again.
                    if (itemDecorationCount == 0) addItemDecoration(HorizontalPaddingDecoration(screenWidth, itemWidth, 0))
                }
                propertyAdapter?.setOnItemChildClickListener(PropertyItemClickListener(this))
                // Runs after the new adapter is set, so its notifyDataSetChanged reaches that
                // adapter.
                refreshProperties()
                view?.findViewById<ImageView>(R.id.ivInbox)?.visible()
            }
        }
        setupMenu()
    }

    /**
     * Navigation goes through the activity-scoped event bus: the code posts a TransitionState
     * holding the LoginFragment, set to enter from below. The source is stored under LOGIN_SOURCE,
     * and force-login is set to false.
     */
    private fun openLogin(source: LoginSource) {
        val navigator = EventBusActivityScope.getDefault(activity)
        val loginFragment = LoginFragment()
        loginFragment.arguments = Bundle().apply {
            putSerializable("LOGIN_SOURCE", source)
            putBoolean("BUNDLE_KEY_FORCE_LOGIN", false)
        }
        val event = TransitionState(loginFragment)
        event.transition = BaseFragment.AnimDirection.VERTICAL_FROM_DOWN
        navigator.post(event)
    }

    private fun openNewsList() {
        openWebPageDefault(this, WebUrls.researchLoginPage, null, null, null, 14, null)
    }

    private fun openInbox() {
        openWebPageDefault(this, WebUrls.customerMessage, null, null, null, 14, null)
    }

    /**
     * Each branch checks the response type first, so a response whose type does not match its tag
     * is dropped and the cache is left as it was. The cache is written before the refresh because
     * each refresh method reads CachedResponses, not the response.
     */
    override fun onSuccess(response: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
        when (tag) {
            TAG_GET_BANNER -> {
                if (response !is GetBannerResponse) return
                CachedResponses.banner = response.responseData
                refreshBanners()
            }
            TAG_GET_ARTICLE -> {
                if (response !is GetArticleResponse) return
                CachedResponses.article = response.responseData
                refreshArticles()
            }
            TAG_GET_STOCK_RATING -> {
                if (response !is GetStockRatingResponse) return
                CachedResponses.stockRating = response.responseData
                refreshReports()
            }
            TAG_GET_INBOX -> {
                if (response !is GetInboxResponse) return
                // A null responseData or unread count leaves the badge as it was. For example, a
                // count of 2 shows the badge, and a count of 0 hides it with invisible rather than
                // gone.
                val unreadCount = response.responseData?.unreadCount ?: return
                if (unreadCount > 0) {
                    view?.findViewById<ImageView>(R.id.ivInboxUnread)?.visible()
                } else {
                    view?.findViewById<ImageView>(R.id.ivInboxUnread)?.invisible()
                }
            }
        }
    }

    // Failed dashboard requests are ignored.
    override fun onError(response: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
    }

    override fun onFailure(error: Throwable, tag: String, feedBack: HandledFlag) {
    }

    /**
     * The inbox count is requested, without retries, only for ordinals 1 to 4. Ordinal 0, the
     * state whose branch hides the inbox icon, sends no request.
     */
    override fun onVisible() {
        when (SessionStore.getInstance().loginType.ordinal) {
            1, 2, 3, 4 -> inboxLoader.getInbox(this, 0, TAG_GET_INBOX, RetryPolicy.NO_RETRY)
        }
        // Posted to the main looper so the scroll starts after the current work finishes.
        // itemCount is read when the posted block runs, not when onVisible is called. 3330 is the
        // delay in milliseconds passed to startAutoScroll. A view gone by then has nothing to
        // scroll.
        Handler().post {
            bannerAdapter?.let {
                view?.findViewById<InfiniteRotationView>(R.id.rv_dashboard_banner)
                    ?.startAutoScroll(it.itemCount, 3330L)
            }
        }
        EventTracker.instance.trackEventWithUser("Enter Dashboard", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
    }

    override fun onInvisible() {
        super.onInvisible()
        // Pairs with startAutoScroll in onVisible, so the banner does not keep scrolling while the
        // fragment is stopped.
        view?.findViewById<InfiniteRotationView>(R.id.rv_dashboard_banner)?.dispose()
        EventTracker.instance.trackEventWithUser("Exit Dashboard", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
    }

    /**
     * Handles four menu items by index. Each index logs its own event name and, when an activity
     * is attached, opens an action: index 2 calls showSheet and indices 0, 1 and 3 call
     * showDialog. Any other index returns null and does nothing.
     */
    class MenuClickAction(private val index: Int, private val owner: DashboardFragment) : () -> Unit? {
        override fun invoke(): Unit? {
            return when (index) {
                0 -> {
                    EventTracker.instance.trackEventWithUser("Global Stocks", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    owner.activity?.let {
                        ActionDialogs.showDialog(it)
                    }
                }
                1 -> {
                    EventTracker.instance.trackEventWithUser("Fund Transfer", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    owner.activity?.let {
                        ActionDialogs.showDialog(it)
                    }
                }
                2 -> {
                    EventTracker.instance.trackEventWithUser("Futures eSunny", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    owner.activity?.let {
                        ActionDialogs.showSheet(it)
                    }
                }
                3 -> {
                    EventTracker.instance.trackEventWithUser("IPO", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    owner.activity?.let {
                        ActionDialogs.showDialog(it)
                    }
                }
                else -> null
            }
        }
    }

    /**
     * For indices 0 and 1, customers get a form page with its request parameter, and every other
     * login type gets the introduction page. Index 0 instead shows a dialog when the customer's
     * professional-investor status is forbidden. Index 2 opens account opening with a custom title
     * key, index 3 always opens the introduction page, and any other index does nothing.
     */
    class MenuTapAction(private val index: Int, private val owner: DashboardFragment) : () -> Unit {
        override fun invoke() {
            when (index) {
                0 -> {
                    EventTracker.instance.trackEventWithUser("PI Application", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    if (SessionStore.getInstance().loginType == LoginType.CUSTOMER) {
                        if (SessionStore.getInstance().professionalInvestorStatus.isForbidden)
                            GeneralDialog.Companion.fromMessage(owner.context, PreferenceHelper.getInstance().getLanguageString("prirarix_pi_forbidden")).show()
                        else
                            BaseFragment.openWebPageDefault(owner, WebUrls.professionalInvestorForm.also { it.setRequest(EditProfessionalInvestorInformationParam()) }, TitleMode.SHOW_URL_TITLE, null, null, 12, null)
                    } else {
                        BaseFragment.openWebPageDefault(owner, WebUrls.introductionPage, null, null, null, 14, null)
                    }
                }
                1 -> {
                    EventTracker.instance.trackEventWithUser("Change Information", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    if (SessionStore.getInstance().loginType == LoginType.CUSTOMER) {
                        BaseFragment.openWebPageDefault(owner, WebUrls.customerInfo.also { it.setRequest(AccountManagementParam()) }, TitleMode.SHOW_URL_TITLE, null, null, 12, null)
                    }
                    else
                        BaseFragment.openWebPageDefault(owner, WebUrls.introductionPage, null, null, null, 14, null)
                }
                2 -> {
                    EventTracker.instance.trackEventWithUser("Open Account", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    owner.openWebWithTitleType(WebUrls.accountOpeningPage.also { it.setRequest(CustomerRegisterParam()) }, TitleMode.SHOW_CUSTOM_TILE_WITH_KEY, "prirarix_dashboard_customer_registration")
                }
                3 -> {
                    EventTracker.instance.trackEventWithUser("Online Trade", null, setOf(EventTracker.TrackingField.ID_BY_USERID), false)
                    BaseFragment.openWebPageDefault(owner, WebUrls.introductionPage, null, null, null, 14, null)
                }
            }
        }
    }

    /**
     * Casts the tapped item to DashboardMenuItem, so it suits only adapters of those items, such
     * as the one setupMenu builds.
     */
    object MenuItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (adapter.getItem(position) as DashboardMenuItem).action()
        }
    }

    /**
     * onSuccess routes each response by these tags, so each tag must stay distinct from the
     * others.
     */
    companion object {
        private const val TAG_GET_BANNER = "TAG_GET_BANNER"
        private const val TAG_GET_ARTICLE = "TAG_GET_ARTICLE"
        private const val TAG_GET_STOCK_RATING = "TAG_GET_STOCK_RATING"
        private const val TAG_GET_INBOX = "TAG_GET_INBOX"
    }

}

/**
 * These visibility helpers forward to ViewUtils and let the code above read as extension calls.
 */
private fun View.visible() = ViewUtils.makeVisible(this)

private fun View.gone() = ViewUtils.makeGone(this)

private fun View.invisible() = ViewUtils.makeInvisible(this)

/**
 * Passes its arguments through to ViewUtils.initGridLayout in the same order.
 */
private fun RecyclerView.setupGrid(adapter: RecyclerView.Adapter<*>, spans: Int, spacing: Int, includeEdge: Boolean) =
    ViewUtils.initGridLayout(this, adapter, spans, spacing, includeEdge)

/**
 * Declared on Fragment, so inside onStatusDependentEvent it resolves against the dashboard
 * fragment itself.
 */
private fun Fragment.getScreenWidth() = ViewUtils.getScreenWidth(this)

/**
 * Passes the activity, request code and callback through to ViewUtils unchanged.
 */
private fun requestCustomerCheck(activity: Activity, requestCode: Int, callback: (Boolean) -> Unit) =
    ViewUtils.requestCustomerCheck(activity, requestCode, callback)

/** Looks up views the layout always has; a missing one throws. */
private class LaidOutView(private val root: View) {
    // The !! turns a missing view into an immediate NullPointerException at the lookup instead of
    // a null passed on to the caller.
    fun <T : View> findViewById(id: Int): T = root.findViewById<T>(id)!!
}
