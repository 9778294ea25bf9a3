package app.feedback.fragment

import app.feedback.upload.model.UploadInfo
import app.util2.CommonUtils
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment

/**
 * Posts the message together with the uploaded value. A dismissed upload only shows a retry toast
 * and posts nothing.
 */
class PosterUploadListener(
    private val fragment: MessagePosterFragment, private val feedbackId: String?,
    private val contact: String?
) : MessagePosterFragment.Callback {
    override fun onUploaded(data: UploadInfo?) {
        fragment.vm.postMessage(feedbackId, contact, data?.value)
    }

    override fun onDismissed() {
        CommonUtils.showToast(fragment.context, "上传图片失败，请重试")
    }
}
