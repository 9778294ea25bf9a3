package app.common.debug.photo;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;

/** The badcase dialog's Upload button: hands the typed name to the viewer's badcase upload. */
public class UploadClickListener implements DialogInterface.OnClickListener {
    private final AssetBigViewActivity activity;
    private final EditText nameEditor;

    public UploadClickListener(AssetBigViewActivity activity, EditText nameEditor) {
        this.activity = activity;
        this.nameEditor = nameEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AssetBigViewActivity.uploadBadcase(activity, nameEditor.getText().toString());
    }
}
