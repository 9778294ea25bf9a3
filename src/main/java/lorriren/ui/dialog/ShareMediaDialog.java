/*
 * Shows a ShareBar pinned to the bottom of a translucent dialog. Tapping the area around the bar
 * dismisses the dialog. A click on any menu item is first passed to the caller's listener and then
 * dismisses the dialog.
 */
package lorriren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import lorriren.ui.widget.ShareBar;

import tc.lorriren.R;

public class ShareMediaDialog extends Dialog {

    private ShareBar shareBar;

    public ShareMediaDialog(Context context) {
        super(context, R.style.AppTheme_Translucent);
        setContentView(R.layout.dialog_share_media);
        shareBar = (ShareBar) findViewById(R.id.share_bar);
        // BOTTOM gravity keeps the window against the lower screen edge.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        ((View) shareBar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The click is always reported as handled (true), whatever the caller's listener returns.
     */
    public void setOnMenuItemClickListener(@NonNull final Toolbar.OnMenuItemClickListener listener) {
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onMenuItemClick(item);
                dismiss();
                return true;
            }
        });
    }

    /**
     * Fills the bar's menu; clicks on these items go through the listener wrapped above.
     */
    public void inflateMenu(@MenuRes int menuRes) {
        shareBar.inflateMenu(menuRes);
    }
}
