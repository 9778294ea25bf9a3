package app.bridge.methods

import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * UPC查询API记录状态方法的抽象定义
 */
abstract class UpcGetApiRecordStatusMethod : CvAssetWrapper<UpcGetApiRecordStatusMethod.UpcApiRecordStatusParams, UpcGetApiRecordStatusMethod.UpcApiRecordStatusResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21576")
        }
    }
    val methodName = "upc.getApiRecordStatus"
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface UpcApiRecordStatusParams : XBaseParamModel {
        /**
         * limit is required and typed Number, so integer and fractional values both fit. No range
         * is declared.
         */
        @get:ParamField(isGetter = true, keyPath = "limit", required = true)
        val limit: Number
    }

    @ResultModel
    interface UpcApiRecordStatusResult : XBaseResultModel
}
