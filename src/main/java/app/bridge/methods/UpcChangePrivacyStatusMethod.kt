package app.bridge.methods

import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * UPC隐私状态修改方法的抽象定义
 */
abstract class UpcChangePrivacyStatusMethod : CvAssetWrapper<UpcChangePrivacyStatusMethod.UpcPrivacyStatusParams, UpcChangePrivacyStatusMethod.UpcPrivacyStatusResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21575")
        }
    }
    val methodName = "upc.changePrivacyStatus"
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface UpcPrivacyStatusParams : XBaseParamModel {
        /**
         * Both fields are required and non-null: status is a Boolean, and type is a String.
         */
        @get:ParamField(isGetter = true, keyPath = "status", required = true)
        val status: Boolean

        @get:ParamField(isGetter = true, keyPath = "type", required = true)
        val type: String
    }

    @ResultModel
    interface UpcPrivacyStatusResult : XBaseResultModel
}
