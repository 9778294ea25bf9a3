package lib.base.ui.res.link;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;

import org.xml.sax.XMLReader;

/**
 * Tag handler for Html.fromHtml that gives every link of the parsed text one colour: when the
 * document's body closes, each link span is replaced by one drawn in that colour.
 */
public class LinkColorHandler implements Html.TagHandler {
    private final Context context;
    private final ColorStateList linkColor;

    public LinkColorHandler(Context context, ColorStateList linkColor) {
        this.context = context;
        this.linkColor = linkColor;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening || !"body".equalsIgnoreCase(tag)) {
            return;
        }
        for (URLSpan span : output.getSpans(0, output.length(), URLSpan.class)) {
            int start = output.getSpanStart(span);
            int end = output.getSpanEnd(span);
            output.removeSpan(span);
            output.setSpan(new ColoredUrlSpan(span.getURL(), linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** A link drawn in the handler's colour, without underline. */
    public static class ColoredUrlSpan extends URLSpan {
        private final ColorStateList color;

        public ColoredUrlSpan(String url, ColorStateList color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color.getColorForState(ds.drawableState, color.getDefaultColor()));
            ds.setUnderlineText(false);
        }
    }
}
