/*
 * A TextView that hands out builders for composing text from appended pieces. builder creates a
 * new SpanBuilder on every call. append adds to that builder's own SpannableBuilder and returns
 * the same builder for chaining, and build returns the combined result. The builder keeps no link
 * to the view, so the caller sets the built text on it.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.SpannableBuilder;

public final class UserSpanTextView extends TextView {
    public static ChangeQuickRedirect changeRedirect;

    public UserSpanTextView(Context context) {
        super(context);
        init();
    }

    public UserSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public SpanBuilder builder() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16242,new Class[0],SpanBuilder.class)){
            // With a redirect registered under index 16242, the returned builder comes from the
            // replacement instead of the line below.
            return (SpanBuilder)PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16242,new Class[0],SpanBuilder.class);
        }
        // A fresh builder each time, so two callers never share appended text.
        return new SpanBuilder();
    }

    public static final class SpanBuilder {
        public static ChangeQuickRedirect changeRedirect;
        /**
         * Each builder owns its accumulator, created with the builder, so build never sees text
         * appended to another builder.
         */
        private SpannableBuilder text = new SpannableBuilder();

        /**
         * Private, so builder() on a UserSpanTextView is the only way to get one.
         */
        private SpanBuilder() {
        }

        public SpanBuilder append(CharSequence sequence) {
            if (PatchProxy.isSupport(new Object[]{sequence},this,changeRedirect,false,16243,new Class[]{CharSequence.class},SpanBuilder.class)){
                return (SpanBuilder)PatchProxy.accessDispatch(new Object[]{sequence},this,changeRedirect,false,16243,new Class[]{CharSequence.class},SpanBuilder.class);
            }
            this.text.append(sequence);
            // Returning this lets calls chain, as in builder().append(a).append(b).build().
            return this;
        }

        public CharSequence build() {
            if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16246,new Class[0],CharSequence.class)){
                return (CharSequence)PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16246,new Class[0],CharSequence.class);
            }
            // The accumulator is not reset here, so appending after build keeps adding to the same
            // text.
            return this.text.build();
        }
    }
}
