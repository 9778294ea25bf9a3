/*
 * Declares the public "view.close" bridge method, with a parameter model that has no fields and an
 * untyped result. Subclasses supply the handling.
 */
package app.bridge.methods

import app.bridge.registry.core.AccessType
import app.bridge.registry.core.annotation.ParamModel
import app.bridge.registry.core.method.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel

abstract class CloseViewMethod : BridgeMethod<CloseViewMethod.CloseViewParams, Any?>() {

    override val name: String = "view.close"

    private val accessType = AccessType.PUBLIC

    /**
     * Reports PUBLIC from the private field, which is fixed when the instance is built.
     */
    override fun getAccessType(): AccessType = accessType

    @ParamModel
    interface CloseViewParams : XBaseParamModel

    companion object {
        // Metadata built when the class is loaded.
        private val mCachedMethodMetaInfo: Map<String, String> = mapOf(
            "TicketID" to 19229.toString()
        )
    }

}
