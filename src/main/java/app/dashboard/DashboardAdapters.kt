package app.dashboard

import android.widget.ImageView
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirarix.servicebao.R
import com.prirarix.servicebao.network.response.GetArticleResponse
import com.prirarix.servicebao.network.response.GetBannerResponse
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse
import com.prirarix.servicebao.network.response.GetStockRatingResponse
import com.prirarix.servicebao.widget.PropertyInfoView
import com.prirarix.servicebao.widget.TextView

/**
 * Banner pages of the dashboard carousel: the banner image from its URL. A tap on the image is a
 * child click (BannerItemClickListener).
 */
class BannerAdapterType(banners: MutableList<GetBannerResponse.Banner>) :
    BaseQuickAdapter<GetBannerResponse.Banner, BaseViewHolder>(R.layout.item_dashboard_banner, banners) {

    override fun convert(helper: BaseViewHolder, item: GetBannerResponse.Banner) {
        // This runs on every bind, since recycled views move between banners.
        ViewUtils.loadImage(helper.getView<ImageView>(R.id.ivBanner), item.imageUrl, true)
        // Without this registration the tap never reaches the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.ivBanner)
    }
}

/**
 * Article cards of the two-column grid: image, title and date as the server sends them.
 */
class ArticleAdapterType(articles: MutableList<GetArticleResponse.Article>) :
    BaseQuickAdapter<GetArticleResponse.Article, BaseViewHolder>(R.layout.item_dashboard_article, articles) {

    override fun convert(helper: BaseViewHolder, item: GetArticleResponse.Article) {
        ViewUtils.loadImage(helper.getView<ImageView>(R.id.ivArticle), item.imageUrl, true)
        // A null field shows as empty text. That also clears what a recycled card showed before.
        helper.getView<TextView>(R.id.tvArticleTitle).setTextWithString(item.title ?: "")
        helper.getView<TextView>(R.id.tvArticleDate).setTextWithString(item.createDate ?: "")
    }
}

/**
 * Research-report rows: report title, stock, rating, target price and date, all shown as sent.
 */
class ReportAdapterType(stockRatings: MutableList<GetStockRatingResponse.StockRating>) :
    BaseQuickAdapter<GetStockRatingResponse.StockRating, BaseViewHolder>(R.layout.item_dashboard_report, stockRatings) {

    override fun convert(helper: BaseViewHolder, item: GetStockRatingResponse.StockRating) {
        // Each field falls back to empty text, so a recycled row never keeps another report's
        // values.
        helper.getView<TextView>(R.id.tvReportTitle).setTextWithString(item.title ?: "")
        helper.getView<TextView>(R.id.tvReportStock).setTextWithString(item.stockName ?: "")
        helper.getView<TextView>(R.id.tvReportRating).setTextWithString(item.stockRating ?: "")
        helper.getView<TextView>(R.id.tvReportTargetPrice).setTextWithString(item.targetPrice ?: "")
        helper.getView<TextView>(R.id.tvReportDate).setTextWithString(item.createDate ?: "")
    }
}

/**
 * Property cards of the customer's accounts, each itemWidth pixels wide. A tap on a card is a
 * child click (PropertyItemClickListener).
 */
class PropertyAdapterType(private val itemWidth: Int, accounts: MutableList<GetCustomerAccountResponse.AccountInfo>) :
    BaseQuickAdapter<GetCustomerAccountResponse.AccountInfo, BaseViewHolder>(R.layout.item_dashboard_property, accounts) {

    override fun convert(helper: BaseViewHolder, item: GetCustomerAccountResponse.AccountInfo) {
        // The width is set on every bind because a recycled card may bring other params. Assigning
        // layoutParams makes the view lay out again.
        helper.itemView.layoutParams = helper.itemView.layoutParams.also { it.width = itemWidth }
        val propertyInfoView = helper.getView<PropertyInfoView>(R.id.viewPropertyInfo)
        // setAccount comes first so that bindDetail works on this item and not on the account the
        // recycled card held.
        propertyInfoView.setAccount(item)
        propertyInfoView.bindDetail()
        // This is a child click, so PropertyItemClickListener receives the tap rather than an item
        // listener.
        helper.addOnClickListener(R.id.viewPropertyInfo)
    }
}
