package app.bridge.methods

import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * 应用信息获取方法的抽象定义
 */
abstract class AppInfoMethod : CvAssetWrapper<AppInfoMethod.AppInfoParams, AppInfoMethod.AppInfoResult>() {
    companion object {
        init {
            mapOf("TicketID" to "19425")
        }
    }
    /**
     * Neither params nor result declare any fields, so the call carries no input.
     */
    val methodName = "app.getAppInfo"
    /**
     * PRIVATE access, like app.fetch.
     */
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface AppInfoParams : XBaseParamModel

    @ResultModel
    interface AppInfoResult : XBaseResultModel
}
