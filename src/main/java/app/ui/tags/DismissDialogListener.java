/*
 * Cancels the dialog whichever button is pressed, so a cancel listener set on the dialog runs as
 * well as its dismiss listener.
 */
package app.ui.tags;

import android.content.DialogInterface;

import cn.lorriren.presentation.ui.albums.TagsActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final TagsActivity activity;

    public DismissDialogListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
