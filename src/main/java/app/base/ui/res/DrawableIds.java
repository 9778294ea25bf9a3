package app.base.ui.res;

import tc.lorriren.R;

/** Drawable resources of the shared widgets. */
public final class DrawableIds {
    public static final int bg_loading_view = R.drawable.bg_loading_view;
    public static final int media_check = R.drawable.media_check;

    private DrawableIds() {
    }
}
