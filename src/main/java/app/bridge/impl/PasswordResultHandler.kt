/*
 * Receives the Boolean result of a teen-mode password request. It shows a short toast saying
 * whether setting the password succeeded, then replies through the completion block.
 */
package app.bridge.impl

import android.widget.Toast
import app.bridge.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class PasswordResultHandler(
    private val owner: SetPasswordMethod,
    private val bridgeContext: BridgeContext,
    private val callback: CompletionBlock
) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        try {
            val message = if (success) "设置密码成功" else "设置密码失败"
            // The toast needs a Context from the bridge view. With no view the toast is skipped,
            // and a throw while showing it still lets the reply below go out.
            val root = bridgeContext.getView()
            val context = root?.context

            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        } catch (_: Throwable) { }

        // Both outcomes are delivered as a result carrying the status.
        if (success) {
            callback.onSuccess(SetPasswordSuccessResult(success))
        } else {
            callback.onSuccess(SetPasswordFailureResult(success))
        }
    }

}
