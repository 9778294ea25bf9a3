package lorriren.ui.widget;

import android.app.Activity;
import android.view.View;

import lorriren.R;

/**
 * Switches a screen between browsing and selecting: while selecting, its bottom bar shows and, when
 * the toolbars are enabled, the edit toolbar stands in for the toolbar. Given only an activity, the
 * toolbars are the activity's R.id.toolbar and R.id.edit_toolbar.
 */
public class ModeSwitcher {
    private final Activity activity;
    private View toolbar;
    private View editToolbar;
    private final View bottomBar;
    private boolean toolbarEnabled;
    private boolean bottomBarEnabled = true;

    public ModeSwitcher(View bottomBar) {
        this(null, bottomBar);
    }

    public ModeSwitcher(Activity activity, View bottomBar) {
        this.activity = activity;
        this.bottomBar = bottomBar;
    }

    public ModeSwitcher(Activity activity, View toolbar, View editToolbar, View bottomBar) {
        this(activity, bottomBar);
        this.toolbar = toolbar;
        this.editToolbar = editToolbar;
        toolbarEnabled = true;
    }

    public void setToolbarEnabled(boolean enabled) {
        toolbarEnabled = enabled;
    }

    public void setBottomBarEnabled(boolean enabled) {
        bottomBarEnabled = enabled;
    }

    public void setSelectionMode(boolean selecting) {
        if (toolbarEnabled) {
            if (toolbar == null && activity != null) {
                toolbar = activity.findViewById(R.id.toolbar);
                editToolbar = activity.findViewById(R.id.edit_toolbar);
            }
            ToolbarController.show(toolbar, !selecting);
            ToolbarController.show(editToolbar, selecting);
        }
        if (bottomBarEnabled) {
            ToolbarController.show(bottomBar, selecting);
        }
    }
}
