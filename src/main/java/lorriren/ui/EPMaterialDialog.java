/*
 * Material dialog, created by EPMaterialDialog$Builder, that hides the soft keyboard before
 * dismissing so it does not linger after the window closes.
 */
package lorriren.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class EPMaterialDialog extends MaterialDialog {
    protected EPMaterialDialog(EPMaterialDialog$Builder builder) {
        super(builder);
    }

    @Override
    public void dismiss() {
        hideSoftKeyboard();
        super.dismiss();
    }

    private void hideSoftKeyboard() {
        // Any error here is printed and swallowed so the dialog still dismisses.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
