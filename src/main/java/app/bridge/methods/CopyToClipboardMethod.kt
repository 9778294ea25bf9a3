package app.bridge.methods

import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * 复制到剪贴板方法的抽象定义
 */
abstract class CopyToClipboardMethod : CvAssetWrapper<CopyToClipboardMethod.CopyToClipboardParams, CopyToClipboardMethod.CopyToClipboardResult>() {
    companion object {
        init {
            mapOf("TicketID" to "20733")
        }
    }
    /**
     * This name has no dotted prefix, unlike app.fetch or upc.delete.
     */
    val methodName = "copyToClipboard"
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface CopyToClipboardParams : XBaseParamModel {
        /**
         * The only parameter. It is required and non-null.
         */
        @get:ParamField(isGetter = true, keyPath = "content", required = true)
        val content: String
    }

    @ResultModel
    interface CopyToClipboardResult : XBaseResultModel
}
