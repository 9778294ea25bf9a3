package app.res.attr;

import tc.lorriren.R;

/** Theme attributes the shared widgets take their default style from. */
public final class AttrIds {
    public static final int recyclerViewStyle = R.attr.recyclerViewStyle;

    private AttrIds() {
    }
}
