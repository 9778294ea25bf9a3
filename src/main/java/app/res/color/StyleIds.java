/*
 * Re-exports two style resource ids from the generated R class; a popup takes such an id through
 * PopupWindow.setAnimationStyle.
 */
package app.res.color;

import tc.lorriren.R;

/** Style resources of the shared popups. */
public final class StyleIds {
    public static final int mask_window_anim_style = R.style.mask_window_anim_style;
    public static final int bottom_popup_window_anim_style = R.style.bottom_popup_window_anim_style;

    private StyleIds() {
    }
}
