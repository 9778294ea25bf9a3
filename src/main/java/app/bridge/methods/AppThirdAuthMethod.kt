package app.bridge.methods

import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * 第三方授权方法的抽象定义
 */
abstract class AppThirdAuthMethod : CvAssetWrapper<AppThirdAuthMethod.ThirdAuthParams, Any>() {
    companion object {
        init {
            mapOf("TicketID" to "19224")
        }
    }
    val methodName = "app.thirdAuth"
    /**
     * PUBLIC access, unlike app.fetch and app.logout, which use PRIVATE. The result type is Any.
     */
    val accessLevel = AccessType.PUBLIC

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface ThirdAuthParams : XBaseParamModel
}
