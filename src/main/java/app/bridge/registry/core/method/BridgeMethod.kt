/*
 * Base for bridge methods that give their access as an AccessType.
 */
package app.bridge.registry.core.method

import app.bridge.core.method.CvAssetWrapper
import app.bridge.registry.core.AccessType
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import app.bridge.core.BridgeMethod as PageMethod

/** A bridge method that declares its name as a property. */
abstract class BridgeMethod<P : XBaseParamModel, R> : CvAssetWrapper<P, R>() {
    abstract val name: String

    abstract fun getAccessType(): AccessType

    override fun bridgeName(): String = name

    /**
     * Access is matched by constant name, so valueOf throws IllegalArgumentException if Access has
     * no constant named like the AccessType value.
     */
    override fun access(): PageMethod.Access = PageMethod.Access.valueOf(getAccessType().name)
}
