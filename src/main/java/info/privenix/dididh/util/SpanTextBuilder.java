package info.privenix.dididh.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A text built piece by piece, each piece carrying its own spans.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    /**
     * Appends the text with the spans set on exactly that piece.
     */
    public SpanTextBuilder append(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
