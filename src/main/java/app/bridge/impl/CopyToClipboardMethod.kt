/*
 * Copies the text a page sends to the system clipboard.
 */
package app.bridge.impl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.bridge.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

/** copyToClipboard: puts the page's text on the system clipboard. */
class CopyToClipboardMethod : app.bridge.methods.CopyToClipboardMethod() {

    override fun handle(bridgeContext: BridgeContext, model: CopyToClipboardParams, block: CompletionBlock) {
        // The clipboard is reached through the calling view's context, so a missing view, a
        // missing context or a service that is not a ClipboardManager all give null.
        val clipboard = bridgeContext.getView()?.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Without a clipboard the call fails with -1, and nothing is copied.
        if (clipboard == null) {
            block.onFailure(-1, "context is null")
            return
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("", model.content))
        block.onSuccess(null)
    }
}
