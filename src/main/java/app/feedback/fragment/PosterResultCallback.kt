/*
 * Adapts an UploadTask.Callback to MessagePosterFragment.Callback: a non-null UploadInfo result
 * goes to onUploaded, while a null result or any error goes to onDismissed.
 */
package app.feedback.fragment

import app.feedback.upload.progress.UploadTask
import app.feedback.upload.model.UploadInfo
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment

class PosterResultCallback(private val callback: MessagePosterFragment.Callback) : UploadTask.Callback() {
    override fun onSuccess(data: Any?) {
        val uploadInfo = data as UploadInfo?
        if (uploadInfo != null) {
            callback.onUploaded(uploadInfo)
        } else {
            callback.onDismissed()
        }
    }

    override fun onError(e: Throwable, message: String) {
        callback.onDismissed()
    }
}
