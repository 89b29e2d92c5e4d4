package app.text.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text piece by piece: each appended piece carries its own spans. A null piece counts
 * as empty text.
 */
public final class SpannableTextBuilder extends SpannableStringBuilder {

    public SpannableTextBuilder(String text) {
        super(text != null ? text : "");
    }

    /** Appends the text and puts every given span over just that text. */
    public final SpannableTextBuilder append(String text, Object... spans) {
        int start = length();
        super.append(text != null ? text : "");
        // With no spans the text is appended unstyled; a null or empty piece gets zero-length
        // spans.
        for (Object span : spans) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later outside these spans. Passing the same
            // span object twice moves it rather than copying it.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
