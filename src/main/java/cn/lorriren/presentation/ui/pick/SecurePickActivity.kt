/*
 * Intercepts the end of a pick: a non-empty selection reaches onAssetsLoaded only after the user
 * confirms a dialog warning that encryption deletes the local photos and uploads the files to the
 * server.
 */
package cn.lorriren.presentation.ui.pick

import cn.lorriren.standard.ui.widget.dialog.StandardDialog

class SecurePickActivity: PickActivity() {
    override fun finishPickWithSelection() {
        val assets = pickedAssets ?: ArrayList()
        if (assets.isNotEmpty()) {
            val dialog = StandardDialog.Builder(this)
                .setMessage("为了确保数据安全，加密行为将删除本地照片，同时把文件上传到服务端加密保存")
                .setPositiveButton("确定", { dialog, _ ->
                    this.onAssetsLoaded(assets)
                })
                .setNegativeButton("取消", { dialog, _ ->

                })
                .create()
            dialog.show()
        } else {
            // A null or empty selection skips the dialog and is delivered at once.
            onAssetsLoaded(assets)
        }
    }
}
