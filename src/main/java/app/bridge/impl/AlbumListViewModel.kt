package app.bridge.impl

import app.bridge.methods.OpenSchemaMethod
import app.bridge.registry.core.BridgeContext
import app.privacy.api.UpcHolder
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

/** upc.openSchema (the name that its generated creator gives it): hands the schema to the privacy center's opener. */
class AlbumListViewModel : OpenSchemaMethod() {

    override fun handle(bridgeContext: BridgeContext, model: OpenSchemaParams, block: CompletionBlock) {
        if (UpcHolder.upc.open(model.url)) {
            block.onSuccess(null)
        } else {
            block.onFailure(-1, "cannot open ${model.url}")
        }
    }
}
