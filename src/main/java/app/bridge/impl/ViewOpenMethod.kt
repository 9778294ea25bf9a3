package app.bridge.impl

import app.bridge.methods.OpenViewMethod
import app.bridge.registry.core.BridgeContext
import app.privacy.api.UpcHolder
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

/** view.open: hands the url to the privacy center's resource loader, which opens it in a new page. */
class ViewOpenMethod : OpenViewMethod() {

    override fun handle(bridgeContext: BridgeContext, model: OpenViewParams, block: CompletionBlock) {
        if (UpcHolder.upc.load(model.url)) {
            block.onSuccess(null)
        } else {
            block.onFailure(-1, "cannot open ${model.url}")
        }
    }
}
