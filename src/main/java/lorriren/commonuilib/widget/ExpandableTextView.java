package lorriren.commonuilib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lorriren.ExpandState;

/**
 * Text that shows its first lines folded; a tap unfolds it or folds it again and tells the
 * listener the new state.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 4;
    private ExpandState state = ExpandState.STATUS_CONTRACT;
    private OnExpandOrContractClickListener listener;
    private boolean needExpand = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(v -> toggle());
    }

    public void setContent(String content) {
        setText(content);
    }

    /** False shows the whole text, with no folding and no toggle. */
    public void setNeedExpend(boolean needExpand) {
        this.needExpand = needExpand;
        setMaxLines(needExpand && state != ExpandState.STATUS_EXPAND ? FOLDED_LINES : Integer.MAX_VALUE);
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        if (!needExpand) {
            return;
        }
        state = state == ExpandState.STATUS_EXPAND ? ExpandState.STATUS_CONTRACT : ExpandState.STATUS_EXPAND;
        setMaxLines(state == ExpandState.STATUS_EXPAND ? Integer.MAX_VALUE : FOLDED_LINES);
        if (listener != null) {
            listener.onClick(state);
        }
    }

    public interface OnExpandOrContractClickListener {
        void onClick(ExpandState state);
    }
}
