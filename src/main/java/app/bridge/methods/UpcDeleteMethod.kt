package app.bridge.methods

import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * UPC删除方法的抽象定义
 */
abstract class UpcDeleteMethod : CvAssetWrapper<UpcDeleteMethod.UpcDeleteParams, UpcDeleteMethod.UpcDeleteResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21577")
        }
    }
    val methodName = "upc.delete"
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface UpcDeleteParams : XBaseParamModel {
        /**
         * type is a Number here, while upc.changePrivacyStatus declares its type as a String.
         */
        @get:ParamField(isGetter = true, keyPath = "type", required = true)
        val type: Number
    }

    @ResultModel
    interface UpcDeleteResult : XBaseResultModel
}
