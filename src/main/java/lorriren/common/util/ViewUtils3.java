package lorriren.common.util;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the editor screens. */
public final class ViewUtils3 {
    private ViewUtils3() {
    }

    /** Keeps a tapped view from taking a second tap at once: it is disabled for half a second. */
    public static void handleClick(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
    }

    /** Marks the view as the selected one of its row: it is selected and its siblings are not. */
    public static void highlight(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setSelected(false);
            }
        }
        view.setSelected(true);
    }
}
