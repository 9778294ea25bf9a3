/*
 * Handles the set-teen-mode call by passing the requested status and password to the
 * configuration's teenModeController. It adds a PasswordResultHandler that later shows a toast and
 * replies. A throw while starting the request is logged instead of being sent to the completion
 * block.
 */
package app.bridge.impl

import app.bridge.methods.SetTeenModeMethod
import app.bridge.registry.core.BridgeContext
import app.privacy.impl.log.Logger2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class SetPasswordMethod : SetTeenModeMethod() {

    private val passwordService by lazy(AppServiceSupplier)
    private val passwordServiceSupplier by lazy(PasswordServiceSupplier)


    override fun handle(
        bridgeContext: BridgeContext, model: SetTeenModeMethod.SetTeenModeParams, block: CompletionBlock
    ) {
        try {
            // The lazy configuration is resolved on the first handle call and then reused for this
            // instance.
            val config = passwordService
            val consentApi = config.teenModeController
            val resultCallback = PasswordResultHandler(this, bridgeContext, block)

            consentApi?.requestConsentFor(
                model.status, model.password, resultCallback
            )
        } catch (e: Throwable) {
            Logger2.error(e)
        }
    }

}
