/*
 * Toolbar whose constructors all chain into the three-argument one, which paints title text, tint,
 * icons and text menu items with the single colour R.color.colorToolbarWhite. Passing
 * R.attr.toolbarStyle as the default style lets XML inflation still pick up the theme's toolbar
 * style.
 */
package lorriren.ui.widget.tint;

import android.content.Context;
import android.util.AttributeSet;

import lorriren.ColorUtils3;
import lorriren.presentation.R;
import lorriren.ui.widget.InsetStatusExToolbar;

public class EditorTintToolbar extends InsetStatusExToolbar {

    public EditorTintToolbar(Context context) {
        this(context, null);
    }

    public EditorTintToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public EditorTintToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The colour setters run after super, so they win over any colour the base constructor
        // applied.
        super(context, attrs, defStyleAttr);
        setTitleTextColor(ColorUtils3.getColor(getContext(), R.color.colorToolbarWhite));
        setTintColor(ColorUtils3.getColor(getContext(), R.color.colorToolbarWhite));
        setIconColor(ColorUtils3.getColor(getContext(), R.color.colorToolbarWhite));
        setTextMenuColor(ColorUtils3.getColor(getContext(), R.color.colorToolbarWhite));
    }

}
