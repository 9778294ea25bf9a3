/*
 * Declares the abstract public bridge method "thirdPartyAuth". Its parameter model declares no
 * fields and its result is typed Any, so reading the request and shaping the reply fall to
 * subclasses.
 */
package app.web.bridge

import app.bridge.registry.core.annotation.ParamModel
import app.bridge.core.BridgeMethod
import app.bridge.core.base.BaseBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel

abstract class ThirdPartyAuthBridge : BaseBridgeMethod<ThirdPartyAuthBridge.ThirdPartyAuthParams, Any>() {
    
    override val name: String
        get() = "thirdPartyAuth"
    
    override val accessType: BridgeMethod.Access
        get() = BridgeMethod.Access.PUBLIC
    
    companion object {
        init {
            mapOf("TicketID" to "19223")
        }
    }
    
    @ParamModel
    interface ThirdPartyAuthParams : XBaseParamModel
    
}
