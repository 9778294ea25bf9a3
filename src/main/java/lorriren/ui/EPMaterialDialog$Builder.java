/*
 * Material dialog builder whose build() yields an EPMaterialDialog, so dialogs built through it
 * hide the soft keyboard when dismissed.
 */
package lorriren.ui;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class EPMaterialDialog$Builder extends MaterialDialog.Builder {
    public EPMaterialDialog$Builder(Context context) {
        super(context);
    }

    @Override
    public MaterialDialog build() {
        return new EPMaterialDialog(this);
    }
}
