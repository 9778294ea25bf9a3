/*
 * Shows a non-cancelable dialog before encryption. Confirming runs EncryptConfirmListener with the
 * list, and the negative button cancels the dialog. When the fragment has no activity, the builder
 * is null and is still passed to showDialogSafely.
 */
package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util2.CommonUtils

internal class ShowEncryptDialog(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        val builder = fragment.activity?.let {
            StandardDialog.Builder(it)
                    .setMessage("为了确保数据安全，加密行为将删除本地照片，同时把文件上传到服务端加密保存")
                    .setPositiveButton("确定", EncryptConfirmListener(fragment, list))
                    .setNegativeButton("取消", CancelClickListener.CANCEL)
                    .setCancelable(false)
                    .create()
        }
        CommonUtils.showDialogSafely(fragment.activity, builder)
    }
}
