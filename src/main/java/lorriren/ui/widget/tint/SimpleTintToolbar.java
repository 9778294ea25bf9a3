/*
 * Toolbar whose constructors all chain into the three-argument one, which sets the title, tint and
 * text menu colour to R.color.textColorOnPrimary. Icons take R.color.colorToolbarIcon instead.
 * R.attr.toolbarStyle serves as the default style attribute when it is inflated from XML.
 */
package lorriren.ui.widget.tint;

import android.content.Context;
import android.util.AttributeSet;

import lorriren.ColorUtils3;
import lorriren.presentation.R;
import lorriren.ui.widget.InsetStatusExToolbar;

public class SimpleTintToolbar extends InsetStatusExToolbar {

    public SimpleTintToolbar(Context context) {
        this(context, null);
    }

    public SimpleTintToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public SimpleTintToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTitleTextColor(ColorUtils3.getColor(getContext(), R.color.textColorOnPrimary));
        setTintColor(ColorUtils3.getColor(getContext(), R.color.textColorOnPrimary));
        // Icons read their own colour resource, so they can be themed apart from the text.
        setIconColor(ColorUtils3.getColor(getContext(), R.color.colorToolbarIcon));
        setTextMenuColor(ColorUtils3.getColor(getContext(), R.color.textColorOnPrimary));
    }

}
