/*
 * Callback that shows a fixed toast message on the preview menu fragment's context.
 */
package app.moment.holder

import app.util2.CommonUtils

class ShowSelectPhotoToastAction(private val fragment: PreviewMenuFragment) : () -> Unit {
    override fun invoke() {
        CommonUtils.showToast(fragment.context, "请至少选择一张照片")
    }
}
