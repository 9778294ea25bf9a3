package lorriren.ui.widget.tint;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a spinner with a message.
 */
public class TintProgressDialog extends ProgressDialog {

    public TintProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
