/*
 * Declares the public "view.open" bridge method, whose parameter model carries one url. Subclasses
 * supply the handling.
 */
package app.bridge.methods

import app.bridge.registry.core.AccessType
import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ParamModel
import app.bridge.registry.core.method.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel

abstract class OpenViewMethod : BridgeMethod<OpenViewMethod.OpenViewParams, Any?>() {

    override val name: String = "view.open"

    private val accessType = AccessType.PUBLIC

    /**
     * Reports PUBLIC from the private field, which is fixed when the instance is built.
     */
    override fun getAccessType(): AccessType = accessType

    @ParamModel
    interface OpenViewParams : XBaseParamModel {
        /**
         * Bound through a getter to the "url" key and marked required, so every call must send it.
         */
        @get:ParamField(keyPath = "url", isGetter = true, required = true)
        val url: String
    }

    companion object {
        // Metadata built when the class is loaded.
        private val mCachedMethodMetaInfo: Map<String, String> = mapOf(
            "TicketID" to 24218.toString()
        )
    }

}
