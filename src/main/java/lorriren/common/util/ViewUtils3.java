package lorriren.common.util;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the editor screens. */
public final class ViewUtils3 {
    private ViewUtils3() {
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
