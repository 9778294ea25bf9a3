package app.bridge.methods

import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * 登出方法的抽象定义
 */
abstract class AppLogoutMethod : CvAssetWrapper<AppLogoutMethod.LogoutParams, Any>() {
    companion object {
        init {
            mapOf("TicketID" to "20261")
        }
    }
    /**
     * Params declare no fields. The result type is Any, so no result model is defined.
     */
    val methodName = "app.logout"
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface LogoutParams : XBaseParamModel
}
