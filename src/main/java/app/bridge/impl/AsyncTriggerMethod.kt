/*
 * Handles a teen-mode query by asking the configuration's teenModeController for consent. The
 * Boolean answer goes to ConsentResultHandler, which replies through the completion block.
 */
package app.bridge.impl

import app.bridge.methods.UpcGetTeenModeMethod
import app.bridge.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class AsyncTriggerMethod : UpcGetTeenModeMethod() {

    /**
     * Looked up once per instance, on the first handle call.
     */
    private val serviceProvider by lazy(ServiceProviderSupplier)

    override fun handle(bridgeContext: BridgeContext, model: UpcGetTeenModeMethod.UpcTeenModeParams, block: CompletionBlock) {
        try {
            val provider = serviceProvider
            val request = ConsentResultHandler(block)

            provider.teenModeController?.requestConsent(request)
        } catch (_: Throwable) { }
    }


}
