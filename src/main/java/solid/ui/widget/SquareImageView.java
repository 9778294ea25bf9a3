/*
 * Adds no behaviour: each of its three constructors hands its arguments to the matching superclass
 * constructor, leaving measuring and drawing to the superclass. There is no four-argument form.
 */
package solid.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older code's name for {@link lorriren.common.ui.widget.SquareImageView}.
 */
public class SquareImageView extends lorriren.common.ui.widget.SquareImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
