/*
 * Captures the reminder cards, the clicked card's index, the controller, a mode value, the context
 * and the popup when it is built. On click it passes them, with the clicked view, to
 * BubbleTipController.Companion.onPopupClick, so each popup entry gets its own listener bound to
 * its index.
 */
package app.reminder.bubble;

import android.content.Context;
import android.view.View;

import cn.lorriren.standard.ui.widget.QuickPopWindow;

public final class PopupClickListener implements View.OnClickListener {
    private final UserReminderPriorityCards[] items;
    private final int index;
    private final BubbleTipController handler;
    private final int mode;
    private final Context context;
    private final QuickPopWindow popupWindow;

    public PopupClickListener(UserReminderPriorityCards[] reminderCards, int index, BubbleTipController bubbleTipController, int mode, Context context, QuickPopWindow quickPopWindow) {
        this.items = reminderCards;
        this.index = index;
        this.handler = bubbleTipController;
        this.mode = mode;
        this.context = context;
        this.popupWindow = quickPopWindow;
    }

    @Override
    public final void onClick(View view) {
        BubbleTipController.Companion.onPopupClick(this.items, this.index, this.handler, this.mode, this.context, this.popupWindow, view);
    }
}
