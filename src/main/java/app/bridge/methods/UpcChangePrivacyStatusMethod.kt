package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * UPC隐私状态修改方法的抽象定义
 */
abstract class UpcChangePrivacyStatusMethod : c<UpcChangePrivacyStatusMethod.UpcPrivacyStatusParams, UpcChangePrivacyStatusMethod.UpcPrivacyStatusResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21575")
        }
    }
    val methodName = "upc.changePrivacyStatus"
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface UpcPrivacyStatusParams : XBaseParamModel {
        /**
         * Both fields are required and non-null: status is a Boolean, and type is a String.
         */
        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "status", required = true)
        val status: Boolean

        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "type", required = true)
        val type: String
    }

    @g.a.g0.d.a.g.a.k.e
    interface UpcPrivacyStatusResult : XBaseResultModel
}
