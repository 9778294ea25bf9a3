/*
 * Declares the private "upc.setTeenMode" bridge method. Callers must send a Boolean status and a
 * password string. Its result type is SetTeenModeResult, which SetPasswordSuccessResult and
 * SetPasswordFailureResult implement, and SetPasswordMethod supplies the handling.
 */
package app.bridge.methods

import app.bridge.registry.core.AccessType
import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ParamModel
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.method.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class SetTeenModeMethod :
    BridgeMethod<SetTeenModeMethod.SetTeenModeParams, SetTeenModeMethod.SetTeenModeResult>() {

    override val name: String = "upc.setTeenMode"

    private val accessType = AccessType.PRIVATE

    override fun getAccessType(): AccessType = accessType

    /**
     * Both fields are required getters bound to keys of the same name. SetPasswordMethod passes
     * them in this order to requestConsentFor.
     */
    @ParamModel
    interface SetTeenModeParams : XBaseParamModel {
        @get:ParamField(keyPath = "status", isGetter = true, required = true)
        val status: Boolean
        @get:ParamField(keyPath = "password", isGetter = true, required = true)
        val password: String
    }

    /**
     * Declares no members of its own, so each result class defines its own convert() and toJSON().
     */
    @ResultModel
    interface SetTeenModeResult : XBaseResultModel

    companion object {
        // Metadata built when the class is loaded.
        private val mCachedMethodMetaInfo: Map<String, String> = mapOf(
            "TicketID" to 21967.toString()
        )
    }

}
