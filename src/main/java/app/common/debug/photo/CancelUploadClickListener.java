package app.common.debug.photo;

import android.content.DialogInterface;

import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;

/** The badcase dialog's Cancel button: closes the dialog, nothing is uploaded. */
public class CancelUploadClickListener implements DialogInterface.OnClickListener {
    private final AssetBigViewActivity activity;

    public CancelUploadClickListener(AssetBigViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
