/*
 * Adds no behaviour: its three constructors pass their arguments to the matching superclass
 * constructors, so all layout and drawing come from the superclass. There is no four-argument
 * constructor.
 */
package solid.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older code's name for {@link lorriren.common.ui.widget.SquareFrameLayout}.
 */
public class SquareFrameLayout extends lorriren.common.ui.widget.SquareFrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
