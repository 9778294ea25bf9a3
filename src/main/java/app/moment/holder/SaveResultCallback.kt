/*
 * Turns a save result into a toast. A result with a value shows a success text, an ApiException
 * shows its own message, and any other error shows a generic failure text.
 */
package app.moment.holder

import app.error.ApiException
import app.core.result.Result
import app.util2.CommonUtils

class SaveResultCallback(private val fragment: CommonPhotosFragment) : Function1<Result<Any>, Unit> {
    override fun invoke(result: Result<Any>) {
        if (result.hasValue()) {
            CommonUtils.showText(fragment.context, "保存成功")
        } else {
            if (result.error is ApiException) {
                CommonUtils.showText(fragment.context, result.error!!.message)
            } else {
                CommonUtils.showText(fragment.context, "保存失败")
            }
        }
    }
}
