/*
 * Watches global layout of the activity content root to detect the soft keyboard, and when it is
 * open scrolls the login form part way down.
 */
package lorriren.ui.stage.auth.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginSceneView owner;
    final ViewGroup root;

    LayoutListener(LoginSceneView owner, ViewGroup root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int screenHeight = owner.contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad
        int keypadHeight = screenHeight - r.bottom;

        // The keyboard counts as open when the hidden strip exceeds 15% of the root height; e.g. a
        // 2000 px root with r.bottom at 1200 gives 800, which exceeds 300.
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is opened
            View content = owner.scrollView.getChildAt(0);
            int offset = content.getMeasuredHeight() - ((ViewGroup) owner.scrollView.getParent()).getMeasuredHeight();
            // Half the overflow, splitting it above and below: content of 2400 px in an 1800 px
            // parent gives 600, halved to a scroll of 300.
            offset >>= 1;
            owner.scrollView.smoothScrollTo(0, offset);
        }
    }
}
