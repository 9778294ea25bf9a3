package lib.base.ui.res;

import tc.lorriren.R;

/** Style resources the shared dialogs use. */
public final class StyleRes {
    public static final int DialogTheme_PririMex_Anim = R.style.DialogTheme_PririMex_Anim;

    private StyleRes() {
    }
}
