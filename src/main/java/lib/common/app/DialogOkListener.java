package lib.common.app;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The OK of a dialog that an activity shows for itself: closes the dialog, then the activity.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DialogOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
