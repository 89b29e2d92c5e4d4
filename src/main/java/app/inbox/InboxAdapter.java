/*
 * Binds inbox messages to rows of the list_item_inbox layout. For each row it fills in the title,
 * the content and a reformatted timestamp, and shows or hides the unread indicator. It also
 * registers the row's content area for child clicks, which InboxFragment handles to open the
 * message.
 */
package app.inbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.BaseRecyclerAdapter;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.chad.library.adapter.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class InboxAdapter extends BaseRecyclerAdapter {
    public InboxAdapter(List<GetInboxResponse.Inbox> list, RecyclerView recyclerView) {
        super(R.layout.list_item_inbox, list, recyclerView);
        // The superclass has already received the list, but a null list still makes this Kotlin
        // check throw, so the adapter is never returned.
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "list");
            throw null;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Object obj) {
        try {
            GetInboxResponse.Inbox inbox = (GetInboxResponse.Inbox) obj;
            if (holder != null) {
                // A null title, content or date skips that setter, so a reused row keeps whatever
                // text it showed before.
                if (inbox != null) {
                    String title = inbox.getTitle();
                    if (title != null) {
                        ((TextView) holder.getView(R.id.tvTitle)).setTextWithString(title);
                    }
                    String content = inbox.getContent();
                    if (content != null) {
                        ((TextView) holder.getView(R.id.tvContent)).setTextWithString(content);
                    }
                    String dateTime = inbox.getDateTime();
                    if (dateTime != null) {
                        TextView textView = (TextView) holder.getView(R.id.tvDateTime);
                        // Parsing needs text in exactly this form; anything else throws
                        // ParseException, which leaves convert through rethrow. The output keeps
                        // date, hours and minutes, joined by a comma, and drops the seconds.
                        Date parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateTime);
                        Intrinsics.checkExpressionValueIsNotNull(parse, "date");
                        String format = new SimpleDateFormat("yyyy-MM-dd,HH:mm", Locale.ENGLISH).format(parse);
                        Intrinsics.checkExpressionValueIsNotNull(format, "sdf.format(date)");
                        textView.setTextWithString(format);
                    }
                    View indicator = holder.getView(R.id.ivIndicator);
                    Intrinsics.checkExpressionValueIsNotNull(indicator, "getView<View>(R.id.ivIndicator)");
                    // INVISIBLE rather than GONE, so read rows keep the indicator's space and the
                    // layout does not shift.
                    indicator.setVisibility(inbox.isRead() ? View.INVISIBLE : View.VISIBLE);
                }
                // Registered whether or not inbox is null, so taps on clContent in every bound row
                // reach the item-child listener.
                holder.addOnClickListener(R.id.clContent);
            }
        } catch (Throwable throwable) {
            // Any failure, including a date that cannot be parsed, escapes as an unchecked throw
            // and aborts binding of this row.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception (such as a ParseException) without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
