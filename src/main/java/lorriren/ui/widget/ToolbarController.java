package lorriren.ui.widget;

import android.view.View;

/**
 * Swaps a screen's toolbar for its edit toolbar and share bar while items are being selected. Any
 * of the three may be null.
 */
public class ToolbarController {
    private final View toolbar;
    private final View editToolbar;
    private final View shareBar;

    public ToolbarController(View toolbar, View editToolbar, View shareBar) {
        this.toolbar = toolbar;
        this.editToolbar = editToolbar;
        this.shareBar = shareBar;
    }

    public void setEditMode(boolean editing) {
        show(toolbar, !editing);
        show(editToolbar, editing);
        show(shareBar, editing);
    }

    static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
