/*
 * Dialog whose btnOk field is filled from the btn_ok view by its ButterKnife binder.
 */
package lorriren.ui.common.dialog;

import android.app.Dialog;
import android.widget.Button;

import butterknife.Bind;

import lorriren.R;

public class RecyclerFirstDialog extends Dialog {

    @Bind(R.id.btn_ok)
    Button btnOk;

    protected RecyclerFirstDialog() {
        super(null);
    }
}
