package lorriren.ui.widget.popup;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/** A menu that pops up at its anchor view: AppCompat's popup menu. */
public class MenuPopup extends PopupMenu {

    public MenuPopup(Context context, View anchor) {
        super(context, anchor);
    }
}
