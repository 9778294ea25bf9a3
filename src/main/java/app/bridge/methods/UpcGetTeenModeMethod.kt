package app.bridge.methods

import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * UPC获取青少年模式方法的抽象定义
 */
abstract class UpcGetTeenModeMethod : CvAssetWrapper<UpcGetTeenModeMethod.UpcTeenModeParams, UpcGetTeenModeMethod.UpcTeenModeResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21966")
        }
    }
    val methodName = "upc.getTeenMode"
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    /**
     * No parameters are declared, and the result model adds no fields of its own.
     */
    @ParamModel
    interface UpcTeenModeParams : XBaseParamModel

    @ResultModel
    interface UpcTeenModeResult : XBaseResultModel
}
