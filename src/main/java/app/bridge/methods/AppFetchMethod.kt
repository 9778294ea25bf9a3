package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * fetch方法的抽象定义
 */
abstract class AppFetchMethod : c<AppFetchMethod.FetchParams, AppFetchMethod.FetchResult>() {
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
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface FetchParams : XBaseParamModel {
        /**
         * Only url is required and non-null. The other fields are nullable and may be absent.
         * method is declared as an enum with options GET and POST.
         */
        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "data", required = false)
        val data: Map<String, Any>?

        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "header", required = false)
        val header: Map<String, Any>?

        @get:g.a.g0.d.a.g.a.k.c(isEnum = true, isGetter = true, keyPath = "method", required = false)
        @get:g.a.g0.d.a.g.a.k.f(option = ["GET", "POST"])
        val method: String?

        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "needCommonParams", required = false)
        val needCommonParams: Boolean?

        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "params", required = false)
        val params: Map<String, Any>?

        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "url", required = true)
        val url: String
    }

    /**
     * Declares no fields beyond XBaseResultModel.
     */
    @g.a.g0.d.a.g.a.k.e
    interface FetchResult : XBaseResultModel
}
