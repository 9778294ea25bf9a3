package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * UPC查询API记录状态方法的抽象定义
 */
abstract class UpcGetApiRecordStatusMethod : c<UpcGetApiRecordStatusMethod.UpcApiRecordStatusParams, UpcGetApiRecordStatusMethod.UpcApiRecordStatusResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21576")
        }
    }
    val methodName = "upc.getApiRecordStatus"
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface UpcApiRecordStatusParams : XBaseParamModel {
        /**
         * limit is required and typed Number, so integer and fractional values both fit. No range
         * is declared.
         */
        @get:g.a.g0.d.a.g.a.k.c(isGetter = true, keyPath = "limit", required = true)
        val limit: Number
    }

    @g.a.g0.d.a.g.a.k.e
    interface UpcApiRecordStatusResult : XBaseResultModel
}
