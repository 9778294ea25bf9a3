package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * 复制到剪贴板方法的抽象定义
 */
abstract class CopyToClipboardMethod : c<CopyToClipboardMethod.CopyToClipboardParams, CopyToClipboardMethod.CopyToClipboardResult>() {
    companion object {
        init {
            mapOf("TicketID" to "20733")
        }
    }
    /**
     * This name has no dotted prefix, unlike app.fetch or upc.delete.
     */
    val methodName = "copyToClipboard"
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface CopyToClipboardParams : XBaseParamModel {
        /**
         * The only parameter. It is required and non-null.
         */
        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "content", required = true)
        val content: String
    }

    @g.a.g0.d.a.g.a.k.e
    interface CopyToClipboardResult : XBaseResultModel
}
