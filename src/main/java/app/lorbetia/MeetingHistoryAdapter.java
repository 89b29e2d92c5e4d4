/*
 * Binds shareholder meeting records to list rows showing stock, meeting date, apply time and a
 * coloured status tag. On the first bind, convert measures the three translated status labels and
 * stores the widest in statusWidth. setStatusTag then applies that width to every tag, so tags
 * line up whatever the label.
 */
package app.lorbetia;

import com.chad.library.adapter.base.BaseViewHolder;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;

import app.adapter.BaseRecyclerAdapter;
import app.preference.PreferenceHelper;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetShareHolderMeetingResponse.Meeting;
import com.prirarix.servicebao.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

public final class MeetingHistoryAdapter extends BaseRecyclerAdapter {

    /**
     * Zero means not yet measured; once set it is kept for the adapter's lifetime, so a later
     * language change is not re-measured.
     */
    public int statusWidth;

    public MeetingHistoryAdapter(List<Meeting> data, RecyclerView recyclerView) {
        super(R.layout.list_item_general_meeting_request, data, recyclerView);
        // A null list is rejected with the Kotlin null-parameter error before any row is bound.
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        TextView mStatusTextView;
        Meeting meeting = (Meeting) item;
        // A null holder or meeting leaves the row untouched.
        if (!(holder == null || meeting == null)) {
            mStatusTextView = (TextView) holder.getView(R.id.tvStatusTag);
            // Measure the widest status label once so every status tag shares one width
            if (this.statusWidth == 0) {
                Intrinsics.checkExpressionValueIsNotNull(mStatusTextView, "mStatusTextView");
                Iterable measureList = Arrays.asList(new String[]{PreferenceHelper.getInstance().getLanguageString("prirarix_general_meeting_history_status_complete"), PreferenceHelper.getInstance().getLanguageString("prirarix_general_meeting_history_status_pending"), PreferenceHelper.getInstance().getLanguageString("prirarix_general_meeting_history_status_rejected")});
                int maxWidth = 0;
                int padding = mStatusTextView.getPaddingLeft() + mStatusTextView.getPaddingRight();
                for (Object label : measureList) {
                    TextPaint paint = mStatusTextView.getPaint();
                    // Width is text width plus horizontal padding; with padding 16 and labels of
                    // 40, 52 and 48 pixels, statusWidth becomes 68.
                    int measuredWidth = padding + (paint != null ? (int) paint.measureText((String) label) : 0);
                    if (measuredWidth > maxWidth) {
                        maxWidth = measuredWidth;
                    }
                }
                this.statusWidth = maxWidth;
            }
            ((TextView) holder.getView(R.id.tvStockName)).setTextWithString(meeting.getStockCode() + " " + meeting.getStockName());
            ((TextView) holder.getView(R.id.tvMeetingInquiryDate)).setTextWithString(DateFormatUtil.formatDate(meeting.getMeetingDate(), "yyyy-MM-dd,HH:mm"));
            ((TextView) holder.getView(R.id.tvApplyTime)).setTextWithString(DateFormatUtil.formatDate(meeting.getReceiveOn(), "yyyy-MM-dd,HH:mm"));
            // The status ordinal picks the label and tint: 0 pending in green, 1 complete in blue
            // 2, 2 rejected in blue 1; any other ordinal sets no tag text, width or colour.
            int i = meeting.getStatus().ordinal();
            if (i == 0) {
                setStatusTag(holder, "prirarix_general_meeting_history_status_pending", R.color.wf_green);
            } else if (i == 1) {
                setStatusTag(holder, "prirarix_general_meeting_history_status_complete", R.color.color_blue_2);
            } else if (i == 2) {
                setStatusTag(holder, "prirarix_general_meeting_history_status_rejected", R.color.color_blue_1);
            }
        }
    }

    /**
     * Expects statusWidth to have been measured by convert first; a zero width would be applied as
     * is.
     */
    public final void setStatusTag(BaseViewHolder holder, String langKey, int colorResource) {
        TextView mStatusTextView = (TextView) holder.getView(R.id.tvStatusTag);
        mStatusTextView.setTextFromKey(langKey);
        Intrinsics.checkExpressionValueIsNotNull(mStatusTextView, "mStatusTextView");
        mStatusTextView.setWidth(this.statusWidth);
        mStatusTextView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.mContext, colorResource)));
    }
}
