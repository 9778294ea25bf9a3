/*
 * Base for full-screen dialogs that use the app theme, have no title bar and stretch their window
 * to match the parent both ways.
 */
package lorriren.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import tc.lorriren.R;

public abstract class AbsEPDialog extends Dialog {
    public AbsEPDialog(Context context) {
        super(context, R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
