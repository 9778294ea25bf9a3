package app.bridge.methods

import app.bridge.registry.core.annotation.ParamOptions
import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ResultModel
import app.bridge.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import app.bridge.registry.core.AccessType
import app.bridge.core.method.CvAssetWrapper

/**
 * fetch方法的抽象定义
 */
abstract class AppFetchMethod : CvAssetWrapper<AppFetchMethod.FetchParams, AppFetchMethod.FetchResult>() {
    companion object {
        init {
            mapOf("TicketID" to "19534")
        }
    }
    /**
     * Returned by getName, so this string is the name the method is exposed under.
     */
    val methodName = "app.fetch"
    /**
     * PRIVATE access, the same level most methods beside it use.
     */
    val accessLevel = AccessType.PRIVATE

    override fun c(): AccessType = accessLevel

    override fun getName(): String = methodName

    @ParamModel
    interface FetchParams : XBaseParamModel {
        /**
         * Only url is required and non-null. The other fields are nullable and may be absent.
         * method is declared as an enum with options GET and POST.
         */
        @get:ParamField(isGetter = true, keyPath = "data", required = false)
        val data: Map<String, Any>?

        @get:ParamField(isGetter = true, keyPath = "header", required = false)
        val header: Map<String, Any>?

        @get:ParamField(isEnum = true, isGetter = true, keyPath = "method", required = false)
        @get:ParamOptions(option = ["GET", "POST"])
        val method: String?

        @get:ParamField(isGetter = true, keyPath = "needCommonParams", required = false)
        val needCommonParams: Boolean?

        @get:ParamField(isGetter = true, keyPath = "params", required = false)
        val params: Map<String, Any>?

        @get:ParamField(isGetter = true, keyPath = "url", required = true)
        val url: String
    }

    /**
     * Declares no fields beyond XBaseResultModel.
     */
    @ResultModel
    interface FetchResult : XBaseResultModel
}
