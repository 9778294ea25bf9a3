/*
 * Shows a dialog after a photo delete hits a permission denial. If some items may still be
 * deleted, it shows that count with confirm and cancel buttons; otherwise it shows a single
 * acknowledgement button. The dialog is built with StandardDialog.Builder and shown through
 * ToastUtils.showDialogSafely.
 */
package app.cache2

import android.content.Context
import android.content.DialogInterface
import app.R
import app.util2.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

fun showDeletePermissionDialog(
    context: Context,
    assets: List<AssetEntry>,
    allowedCount: Int,
    requestCount: Int,
    onPositive: (dialog: DialogInterface, which: Int) -> Unit
) {

    assert(requestCount > 0)

    val builder = StandardDialog.Builder(context)
    // With allowedCount 3, the message embeds 3 and confirm calls onPositive. With 0 or a negative
    // count, the only button just dismisses and onPositive is never called.
    if (allowedCount > 0) {
        builder.setMessage(
            context.getString(
                R.string.share_delete_photo_permission_denied_continue_operation,
                allowedCount
            )
        )
            .setPositiveButton(R.string.general_confirm, onPositive)
            .setNegativeButton(R.string.general_cancel) { _, _ -> }
    } else {
        builder.setMessage(context.getString(R.string.share_delete_photo_permission_denied))
            .setPositiveButton(R.string.general_I_see) { _, _ -> }
    }

    val dialog = builder.create()
    ToastUtils.showDialogSafely(context, dialog)
}
