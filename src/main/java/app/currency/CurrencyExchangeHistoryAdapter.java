/*
 * Binds currency exchange history entries to list rows. Each row shows the apply time, the two
 * currencies with an arrow for the exchange direction, the amount and a coloured status tag. Edit
 * and delete icons are shown for pending entries and hidden for the other three statuses. The tag
 * width is measured once from the widest of the four localized status labels and kept in
 * statusWidth, so every tag in the list has the same width.
 */
package app.currency;

import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import app.adapter.BaseRecyclerAdapter;
import app.preference.PreferenceHelper;
import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCurrencyExchangeHistoryResponse;
import com.prirarix.servicebao.widget.TextView;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class CurrencyExchangeHistoryAdapter extends BaseRecyclerAdapter {

    /**
     * The list is handed to the superclass first, because Java requires that call first, and only
     * then checked, so a null list throws NullPointerException after the superclass constructor
     * has run.
     */
    public CurrencyExchangeHistoryAdapter(List<GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory> data, RecyclerView mRecyclerView) {
        super(R.layout.list_item_currency_exchange, data, mRecyclerView);
        if (data == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Runs for each row, and item is cast to a history entry, so any other type throws
     * ClassCastException. A null helper skips all binding. A null entry still gets the fixed
     * request-amount label and the click listeners, but its other views keep whatever the recycled
     * row last showed.
     */
    @Override
    public void convert(final BaseViewHolder helper, Object item) {
        try {
            final GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory mCurrencyExchangeHistory = (GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory) item;

            if (helper != null) {

                ((TextView) helper.getView(R.id.tvRequestAmount)).setTextFromKey("prirarix_currency_exchange_request_amount");

                // requestTime must match yyyy-MM-dd'T'HH:mm:ss and is shown as yyyy-MM-dd HH:mm,
                // so the T becomes a space and the seconds are dropped. Text that does not parse
                // raises ParseException, which is rethrown at the end of this method.
                if (mCurrencyExchangeHistory != null) {
                    ((TextView) helper.getView(R.id.tvApplyTime)).setTextFromKey("prirarix_currency_exchange_apply_time",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(mCurrencyExchangeHistory.getRequestTime())));

                    // With a positive buy amount the row reads from the buy currency to the sell
                    // currency, uses the reversed arrow and shows the buy amount. With zero or a
                    // negative buy amount the sides swap and the sell amount is shown.
                    if (mCurrencyExchangeHistory.getBuyAmount() > 0) {
                        ((TextView) helper.getView(R.id.tvFrom)).setTextWithString(mCurrencyExchangeHistory.getBuyCurrency());
                        ((TextView) helper.getView(R.id.tvTo)).setTextWithString(mCurrencyExchangeHistory.getSellCurrency());
                        ((ImageView) helper.getView(R.id.currency_side_image)).setImageResource(R.drawable.currency_exchange_blue_arrow_reverse);
                        ((TextView) helper.getView(R.id.tvAmount)).setTextWithString(ViewUtils.INSTANCE.formatCurrency(mCurrencyExchangeHistory.getBuyAmount()));
                    } else {
                        ((TextView) helper.getView(R.id.tvFrom)).setTextWithString(mCurrencyExchangeHistory.getSellCurrency());
                        ((TextView) helper.getView(R.id.tvTo)).setTextWithString(mCurrencyExchangeHistory.getBuyCurrency());
                        ((ImageView) helper.getView(R.id.currency_side_image)).setImageResource(R.drawable.currency_exchange_blue_arrow);
                        ((TextView) helper.getView(R.id.tvAmount)).setTextWithString(ViewUtils.INSTANCE.formatCurrency(mCurrencyExchangeHistory.getSellAmount()));
                    }

                    TextView mStatusTextView = (TextView) helper.getView(R.id.tvStatusTag);
                    // statusWidth starts at 0, so this runs on the first row that has an entry,
                    // and the result is reused for every later row. Each label's width is left
                    // padding plus right padding plus its measured text, and the largest value,
                    // truncated to int, is kept. For example, padding 16 + 16 with texts of 40.5
                    // and 72.3 gives 104. With a null paint only the padding counts, and if every
                    // width comes out as 0 the measuring repeats on the next row.
                    if (statusWidth == 0) {
                        TextPaint mTextPaint = mStatusTextView.getPaint();
                        for (String state : Arrays.asList(PreferenceHelper.getInstance().getLanguageString("prirarix_currency_exchange_reject"), PreferenceHelper.getInstance().getLanguageString("prirarix_currency_exchange_complete"), PreferenceHelper.getInstance().getLanguageString("prirarix_currency_exchange_pending"), PreferenceHelper.getInstance().getLanguageString("prirarix_currency_exchange_processing"))) {
                            float width = mStatusTextView.getPaddingLeft() + mStatusTextView.getPaddingRight();
                            if (mTextPaint != null) {
                                width += mTextPaint.measureText(state);
                            }
                            if (width > statusWidth) {
                                statusWidth = (int) width;
                            }
                        }
                    }
                    // Cases follow the ordinal, so they depend on the declaration order of the
                    // status enum. A null status throws NullPointerException. An ordinal outside 0
                    // to 3 sets neither the tag nor the icons, and the recycled row's values stay.
                    switch (mCurrencyExchangeHistory.getStatus().ordinal()) {
                        case 0: // pending
                            setStatusTag(helper, "prirarix_currency_exchange_pending", R.color.wf_green);
                            setEditDeleteVisible(helper, true);
                            break;
                        case 1: // processing
                            setStatusTag(helper, "prirarix_currency_exchange_processing", R.color.color_blue_3);
                            setEditDeleteVisible(helper, false);
                            break;
                        case 2: // complete
                            setStatusTag(helper, "prirarix_currency_exchange_complete", R.color.color_blue_2);
                            setEditDeleteVisible(helper, false);
                            break;
                        case 3: // rejected
                            setStatusTag(helper, "prirarix_currency_exchange_reject", R.color.color_blue_1);
                            setEditDeleteVisible(helper, false);
                            break;

                    }

                }
                // Both icons are registered on every bound row, whatever the entry, so taps on
                // them reach the adapter's child-click handling; an icon set to GONE cannot be
                // tapped even though it stays registered.
                helper.addOnClickListener(R.id.delete_view);
                helper.addOnClickListener(R.id.edit_view);

            }
        } catch (ParseException e) {
            // Rethrows the parse failure unchanged without a throws clause on convert.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the tag text from a language key, applies the shared statusWidth so all tags line up,
     * and tints the background with the colour resource resolved through mContext.
     */
    public final void setStatusTag(BaseViewHolder helper, String key, @ColorRes int res) {
        TextView mStatusTextView = (TextView) helper.getView(R.id.tvStatusTag);
        mStatusTextView.setTextFromKey(key);
        mStatusTextView.setWidth(statusWidth);
        mStatusTextView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, res)));
    }

    /**
     * GONE removes the icons from the layout so they take no space, unlike INVISIBLE; an icon view
     * that is not found is skipped.
     */
    public final void setEditDeleteVisible(BaseViewHolder helper, boolean isEditDeleteVisible) {
        ImageView mDeleteImageView = (ImageView) helper.getView(R.id.delete_view);
        if (mDeleteImageView != null) {
            mDeleteImageView.setVisibility(isEditDeleteVisible ? View.VISIBLE : View.GONE);
        }
        ImageView mEditImageView = (ImageView) helper.getView(R.id.edit_view);
        if (mEditImageView != null) {
            mEditImageView.setVisibility(isEditDeleteVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pixel width shared by every status tag of this adapter; it stays 0 until convert has
     * measured the labels.
     */
    public int statusWidth;

    // Rethrows a checked exception unchanged where it cannot be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as is; the
        // RuntimeException return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }

}
