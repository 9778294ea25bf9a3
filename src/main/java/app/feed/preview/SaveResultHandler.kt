/*
 * Shows the outcome of adding medias as a toast on the fragment's context: a success message when
 * the result has a value, the ApiException's message when that is the error, and a generic failure
 * message otherwise.
 */
package app.feed.preview

import app.error.ApiException
import app.core.result.Result
import app.util2.CommonUtils

class SaveResultHandler(private val feedFragment: FeedPreviewFragment) : Function1<Result<Any>, Unit> {

    override fun invoke(result: Result<Any>) {
        if (result.hasValue()) {
            CommonUtils.showToastMessage(feedFragment.context, "保存成功")
        } else if (result.error is ApiException) {
            CommonUtils.showToastMessage(feedFragment.context, result.error!!.message)
        } else {
            CommonUtils.showToastMessage(feedFragment.context, "保存失败")
        }
    }
}
