/*
 * Hands a page's usage event to analytics.
 */
package app.bridge.impl

import app.bridge.registry.core.BridgeContext
import app.web.bridge.SendLogV3Bridge
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import lorriren.util.analytics.Analytics

/** app.sendLogV3: records the page's usage event with its parameters. */
class SendLogV3Method : SendLogV3Bridge() {

    override fun handle(bridgeContext: BridgeContext, model: SendLogParams, block: CompletionBlock) {
        // The event name and its parameters are passed on as the page sent them, and no outcome of
        // this call is checked.
        Analytics.event(model.getEvent(), model.getParams())
        block.onSuccess(null)
    }
}
