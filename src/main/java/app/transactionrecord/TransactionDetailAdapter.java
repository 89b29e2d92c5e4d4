/*
 * Binds each trade row of the transaction record list. The column titles and the settlement-date
 * line depend on the account's product type, which is fixed when the adapter is built. The name,
 * trade time, quantity, price, total and buy/sell tag come from the trade itself. The adapter
 * passes its layout, data list and RecyclerView to BaseRecyclerAdapter, which calls convert for
 * each row. Server dates are read with the pattern yyyy-MM-dd'T'HH:mm:ss and reformatted for
 * display; two helpers reduce a settlement date to its day and rethrow the trade-date
 * ParseException unchecked.
 */
package app.transactionrecord;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.BaseRecyclerAdapter;
import app.dashboard.state.AccountType;
import app.util.ViewUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetTransactionResponse;
import com.prirarix.servicebao.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Chooses the column titles, whether the settlement date shows, and the tag colours. When
     * null, the title switch is skipped and the tag falls back to the stock colours.
     */
    public final AccountType productType;

    public TransactionDetailAdapter(AccountType productType, List<GetTransactionResponse.Trade> list, RecyclerView recyclerView) {
        // Every row uses list_item_stock_detail, whose title, value, date and tag views convert
        // fills.
        super(R.layout.list_item_stock_detail, list, recyclerView);
        this.productType = productType;
    }

    /**
     * Works in two stages: the product-type switch sets titles and the settlement line, then the
     * common block sets values and the tag. With a null holder nothing is written.
     */
    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The date strings are parsed here. A settlement date that is missing or malformed shows
        // blank; for the trade date a ParseException is rethrown unchecked and ends the bind.
        try {
            GetTransactionResponse.Trade trade = (GetTransactionResponse.Trade) item;
            TextView settlementDateView = null;
            if (holder != null) {
                settlementDateView = (TextView) holder.getView(R.id.tvSettlementDate);
            }
            if (this.productType != null) {
                switch (this.productType) {
                    // Securities rows show shareholding and price, and they hide the settlement
                    // date.
                    case SECURITIES:
                        if (holder != null) {
                            ((TextView) holder.getView(R.id.tvLeftTitle)).setTextFromKey("prirarix_transition_record_shareholding");
                            ((TextView) holder.getView(R.id.tvMidTitle)).setTextFromKey("prirarix_transition_record_price");
                            if (settlementDateView != null) {
                                ViewUtils.INSTANCE.makeGone(settlementDateView);
                                break;
                            }
                        }
                        break;
                    case FUTURES:
                        if (holder != null) {
                            ((TextView) holder.getView(R.id.tvLeftTitle)).setTextFromKey("prirarix_transition_record_holding_amount");
                            TextView midTitleView = (TextView) holder.getView(R.id.tvMidTitle);
                            String buySell = trade != null ? trade.getBuySell() : null;
                            // The mid title follows the trade side: "B" gives the average buy
                            // price title and "S" gives the average sell price title.
                            if (Intrinsics.areEqual(buySell, "B")) {
                                if (midTitleView != null) {
                                    midTitleView.setTextFromKey("prirarix_transition_record_average_buy_price");
                                }
                            } else if (Intrinsics.areEqual(buySell, "S")) {
                                if (midTitleView != null) {
                                    midTitleView.setTextFromKey("prirarix_transition_record_average_sell_price");
                                }
                            } else if (midTitleView != null) {
                                // Any other side, including null, blanks the title so that text
                                // from a row bound earlier in the same recycled view does not
                                // stay.
                                midTitleView.setText("");
                            }
                            if (settlementDateView != null) {
                                ViewUtils.INSTANCE.makeVisible(settlementDateView);
                            }
                            if (settlementDateView != null) {
                                Object[] args = new Object[1];
                                // The formatted day fills the single placeholder of the
                                // settlement-date text; e.g. "2021-11-30T00:00:00" gives
                                // "2021-11-30".
                                args[0] = formatSettlementDate(trade != null ? trade.getSettlementDate() : null);
                                settlementDateView.setTextFromKey("prirarix_profile_settlement_date", args);
                                break;
                            }
                        }
                        break;
                    // Options rows show holding amount and strike price along with the settlement
                    // date, like futures but with a fixed mid title.
                    case STOCK_OPTIONS:
                        if (holder != null) {
                            ((TextView) holder.getView(R.id.tvLeftTitle)).setTextFromKey("prirarix_transition_record_holding_amount");
                            ((TextView) holder.getView(R.id.tvMidTitle)).setTextFromKey("prirarix_transition_record_strike_price");
                            if (settlementDateView != null) {
                                ViewUtils.INSTANCE.makeVisible(settlementDateView);
                            }
                            if (settlementDateView != null) {
                                Object[] args = new Object[1];
                                args[0] = formatSettlementDate(trade != null ? trade.getSettlementDate() : null);
                                settlementDateView.setTextFromKey("prirarix_profile_settlement_date", args);
                                break;
                            }
                        }
                        break;
                }
            }
            if (holder != null) {
                // The name is the product code and product name joined by one space, formatted
                // with the English locale.
                String nameText = String.format(Locale.ENGLISH, "%s %s", trade != null ? trade.getProductCode() : null, trade != null ? trade.getProductName() : null);
                holder.setText(R.id.tvName, nameText);
                View transitionTimeView = holder.getView(R.id.tvTransitionTime);
                // The trade time is made visible on every bind, whatever the product type.
                ViewUtils.INSTANCE.makeVisible(transitionTimeView);
                String tradeDate = trade != null ? trade.getTradeDate() : null;
                Date tradeDay = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(tradeDate);
                Locale locale = Locale.ENGLISH;
                // Drops the seconds and inserts a comma: "2020-03-05T14:07:59" becomes
                // "2020-03-05, 14:07".
                String tradeTimeText = new SimpleDateFormat("yyyy-MM-dd', 'HH:mm", locale).format(tradeDay);
                holder.setText(R.id.tvTransitionTime, tradeTimeText);
                Double tradeQty;
                // Quantity is shown as a whole number with grouping in the default locale. The
                // integer format rounds half to even, so in an English locale 1234.5 shows as
                // 1,234 and 1235.5 as 1,236.
                String tradeQtyText = (trade == null || (tradeQty = trade.getTradeQty()) == null) ? null : NumberFormat.getIntegerInstance().format(tradeQty.doubleValue());
                holder.setText(R.id.tvLeftValue, tradeQtyText);
                StringBuilder sb = new StringBuilder();
                sb.append(trade != null ? trade.getCurrencyName() : null);
                sb.append(" ");
                Double tradePrice;
                // The mid value is the currency name, a space, then the price formatted by
                // formatDecimal3.
                String tradePriceText = (trade == null || (tradePrice = trade.getTradePrice()) == null) ? null : ViewUtils.INSTANCE.formatDecimal3(tradePrice);
                sb.append(tradePriceText);
                holder.setText(R.id.tvMidValue, sb.toString());
                ((TextView) holder.getView(R.id.tvRightTitle)).setTextFromKey("prirarix_transition_record_total_price");
                StringBuilder totalBuilder = new StringBuilder();
                totalBuilder.append(trade != null ? trade.getCurrencyName() : null);
                totalBuilder.append(" ");
                Double tradeAmount;
                // The right value is built the same way from the trade amount, but uses
                // formatCurrency.
                String tradeAmountText = (trade == null || (tradeAmount = trade.getTradeAmount()) == null) ? null : ViewUtils.INSTANCE.formatCurrency(tradeAmount);
                totalBuilder.append(tradeAmountText);
                holder.setText(R.id.tvRightValue, totalBuilder.toString());
                String buySell = trade != null ? trade.getBuySell() : null;
                TextView tagView = (TextView) holder.getView(R.id.tvTag);
                // Buy tags are tinted with the product's main colour, sell tags with its text
                // colour.
                if (Intrinsics.areEqual(buySell, "B")) {
                    if (tagView == null) {
                        // The tag is the last thing bound, so returning here skips only the tag.
                        return;
                    }
                    ViewUtils.INSTANCE.makeVisible(tagView);
                    tagView.setTextFromKey("prirarix_transition_record_buy");
                    Context context = this.mContext;
                    AccountType accountType = this.productType;
                    // Securities keeps this default, which is also used when the product type is
                    // null; options and futures override it.
                    int colorRes = R.color.stock_main_color;
                    if (accountType != null) {
                        switch (accountType) {
                            case STOCK_OPTIONS:
                                colorRes = R.color.option_main_color;
                                break;
                            case SECURITIES:
                                break;
                            case FUTURES:
                                colorRes = R.color.future_main_color;
                                break;
                        }
                    }
                    // ContextCompat.getColor resolves the resource to an ARGB value, which is
                    // wrapped as a single-state tint for the tag background.
                    tagView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
                } else if (Intrinsics.areEqual(buySell, "S")) {
                    if (tagView == null) {
                        return;
                    }
                    ViewUtils.INSTANCE.makeVisible(tagView);
                    tagView.setTextFromKey("prirarix_transition_record_sell");
                    Context context = this.mContext;
                    AccountType accountType = this.productType;
                    // Same choice as the buy branch, but taken from the text colour set.
                    int colorRes = R.color.stock_text_color;
                    if (accountType != null) {
                        switch (accountType) {
                            case STOCK_OPTIONS:
                                colorRes = R.color.option_text_color;
                                break;
                            case SECURITIES:
                                break;
                            case FUTURES:
                                colorRes = R.color.future_text_color;
                                break;
                        }
                    }
                    tagView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
                } else if (tagView != null) {
                    ViewUtils.INSTANCE.makeGone(tagView);
                }
            }
        } catch (ParseException e) {
            // sneakyThrow never returns; this throw only lets the compiler see that the branch
            // ends.
            throw sneakyThrow(e);
        }
    }

    // The server sends dates like "2020-03-05T09:30:00", which is shown as "2020-03-05". A missing
    // or malformed date shows blank.
    private static String formatSettlementDate(String settlementDate) {
        // The ParsePosition overload returns null instead of throwing when the text does not
        // match, and it ignores anything after the seconds.
        Date date = settlementDate != null ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(settlementDate, new ParsePosition(0)) : null;
        return date != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date) : "";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original exception
        // object propagates unchanged.
        throw (T) thrown;
    }
}
