package app.res.attr;

import tc.lorriren.R;

/** Theme attributes the shared widgets take their default style from. */
public final class AttrIds {
    public static final int recyclerViewStyle = R.attr.recyclerViewStyle;
    public static final int toolbarStyle = R.attr.toolbarStyle;
    public static final int toolbarNavigationButtonStyle = R.attr.toolbarNavigationButtonStyle;
    public static final int navigationIcon = R.attr.navigationIcon;
    public static final int background = R.attr.background;

    private AttrIds() {
    }
}
