/*
 * Handles a logout call by running the configuration's logoutCallback and reporting how it went
 * through the completion block.
 */
package app.bridge.impl

import app.bridge.methods.AppLogoutMethod
import app.bridge.registry.core.BridgeContext
import app.privacy.impl.PrivacyInitializer
import app.service.ServiceManager
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class ClearCacheMethod : AppLogoutMethod() {

    override fun handle(bridgeContext: BridgeContext, model: AppLogoutMethod.LogoutParams, block: CompletionBlock) {
        // runCatching turns a throw from onComplete into a failed Result, giving onSuccess(null)
        // or onFailure with the message. The elvis branch runs only when no callback is set.
        ServiceManager.getService(PrivacyInitializer::class.java)
            .configuration
            .logoutCallback
            ?.let { callback -> runCatching { callback.onComplete() } }
            ?.onSuccess { block.onSuccess(null) }
            ?.onFailure { block.onFailure(-1, it.message ?: "logout failed") }
            ?: block.onFailure(-1, "no logout callback")
    }

}
