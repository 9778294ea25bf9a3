package app.bridge.core.base

import app.bridge.core.BridgeMethod
import app.bridge.core.method.CvAssetWrapper
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel

/** A bridge method whose parameters the page's call carries as P. */
abstract class BaseBridgeMethod<P : XBaseParamModel, R> : CvAssetWrapper<P, R>() {
    abstract val name: String

    abstract val accessType: BridgeMethod.Access

    override fun bridgeName(): String = name

    override fun access(): BridgeMethod.Access = accessType
}
