package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import rx.functions.Action1;

/**
 * A red badge: a count, or a plain dot. A count of zero or below hides it.
 */
public class RedDotView extends AppCompatTextView {

    /** Shows the number; every other type shows a dot without text. */
    public static final int TYPE_NUMBER = 1;
    private static final int MAX_SHOWN = 99;

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void updateBadge(int count, int type) {
        if (count <= 0) {
            setText(null);
            setVisibility(GONE);
            return;
        }
        setText(type == TYPE_NUMBER ? (count > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(count)) : null);
        setVisibility(VISIBLE);
    }

    public void setCount(int count) {
        updateBadge(count, TYPE_NUMBER);
    }

    /** Sets the count from each value of an event stream. */
    public Action1<Integer> getAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                setCount(count == null ? 0 : count);
            }
        };
    }
}
