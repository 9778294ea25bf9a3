/*
 * Finishes the activity that hosts the calling page's view.
 */
package app.bridge.impl

import android.app.Activity
import android.content.ContextWrapper
import app.bridge.methods.CloseViewMethod
import app.bridge.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

/** view.close: finishes the screen that shows the calling page. */
class ViewCloseMethod : CloseViewMethod() {

    override fun handle(bridgeContext: BridgeContext, model: CloseViewParams, block: CompletionBlock) {
        var context = bridgeContext.getView()?.context
        // A view's context can be a wrapper around the activity, so baseContext links are followed
        // until an Activity or a context that wraps nothing is reached.
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        // A null context, or a chain that ends in a context that is not an activity, fails with -1
        // instead of finishing anything.
        if (context !is Activity) {
            block.onFailure(-1, "no page to close")
            return
        }
        context.finish()
        block.onSuccess(null)
    }
}
