/*
 * Declares the abstract public bridge method "app.sendLogV3". Subclasses receive a SendLogParams
 * holding an event name and its params, and reply with a SendLogResult that adds no fields. The
 * name and access level are fixed here, and only the handling is left to subclasses.
 */
package app.web.bridge

import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ParamModel
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.core.BridgeMethod
import app.bridge.core.base.BaseBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class SendLogV3Bridge : BaseBridgeMethod<SendLogV3Bridge.SendLogParams, SendLogV3Bridge.SendLogResult>() {
    
    override val name: String
        get() = "app.sendLogV3"
    
    override val accessType: BridgeMethod.Access
        get() = BridgeMethod.Access.PUBLIC
    
    companion object {
        init {
            mapOf("TicketID" to "19906")
        }
    }
    
    @ParamModel
    interface SendLogParams : XBaseParamModel {
        @ParamField(
            isGetter = true,
            keyPath = "event",
            required = true
        )
        fun getEvent(): String?
    
        @ParamField(
            isGetter = true,
            keyPath = "params",
            required = true
        )
        /**
         * Typed Any?, so no shape is imposed on params at this level.
         */
        fun getParams(): Any?
    }
    
    @ResultModel
    interface SendLogResult : XBaseResultModel
    
}
