/*
 * A one-button dialog that tapping outside cannot close; pressing OK reports BUTTON_POSITIVE to an
 * optional listener and then dismisses.
 */
package lorriren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import tc.lorriren.R;

public class RecyclerFirstDialog extends Dialog {

    @Bind(R.id.btn_ok)
    Button btnOk;

    /**
     * listener may be null; when set, it runs before dismiss, so it is called while the dialog is
     * still showing.
     */
    public RecyclerFirstDialog(Context context, final DialogInterface.OnClickListener listener) {
        super(context, R.style.DialogTheme_Hint);
        setContentView(R.layout.dialog_recycler_first);

        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(RecyclerFirstDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

}
