package com.cocosw.bottomsheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bottom-sheet builder library (no registry serves it): a dialog listing the
 * items added with sheet; a tap hands the item to the menu listener and closes the dialog.
 */
public class BottomSheet {

    public static class Builder {
        private final Activity activity;
        private final List<MenuItem> items = new ArrayList<>();
        private final PopupMenu holder;
        private MenuItem.OnMenuItemClickListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
            this.holder = new PopupMenu(activity, null);
        }

        public Builder sheet(int id, CharSequence title) {
            items.add(holder.getMenu().add(0, id, items.size(), title));
            return this;
        }

        public Builder listener(MenuItem.OnMenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Dialog show() {
            CharSequence[] titles = new CharSequence[items.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = items.get(i).getTitle();
            }
            AlertDialog dialog = new AlertDialog.Builder(activity).setItems(titles, (d, which) -> {
                if (listener != null) {
                    listener.onMenuItemClick(items.get(which));
                }
            }).create();
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return dialog;
        }
    }
}
