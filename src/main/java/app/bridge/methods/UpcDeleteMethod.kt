package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * UPC删除方法的抽象定义
 */
abstract class UpcDeleteMethod : c<UpcDeleteMethod.UpcDeleteParams, UpcDeleteMethod.UpcDeleteResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21577")
        }
    }
    val methodName = "upc.delete"
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface UpcDeleteParams : XBaseParamModel {
        /**
         * type is a Number here, while upc.changePrivacyStatus declares its type as a String.
         */
        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "type", required = true)
        val type: Number
    }

    @g.a.g0.d.a.g.a.k.e
    interface UpcDeleteResult : XBaseResultModel
}
