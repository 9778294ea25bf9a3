package lorriren.ui.widget.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * The "more" menu of the older screens: a menu resource shown in a popup at its anchor view, the
 * chosen item handed to the listener.
 */
public class ContextMenu extends PopupMenu {
    public ContextMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
