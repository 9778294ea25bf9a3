package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * UPC获取青少年模式方法的抽象定义
 */
abstract class UpcGetTeenModeMethod : c<UpcGetTeenModeMethod.UpcTeenModeParams, UpcGetTeenModeMethod.UpcTeenModeResult>() {
    companion object {
        init {
            mapOf("TicketID" to "21966")
        }
    }
    val methodName = "upc.getTeenMode"
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    /**
     * No parameters are declared, and the result model adds no fields of its own.
     */
    @g.a.g0.d.a.g.a.k.d
    interface UpcTeenModeParams : XBaseParamModel

    @g.a.g0.d.a.g.a.k.e
    interface UpcTeenModeResult : XBaseResultModel
}
