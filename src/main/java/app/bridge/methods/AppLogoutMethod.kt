package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * 登出方法的抽象定义
 */
abstract class AppLogoutMethod : c<AppLogoutMethod.LogoutParams, Any>() {
    companion object {
        init {
            mapOf("TicketID" to "20261")
        }
    }
    /**
     * Params declare no fields. The result type is Any, so no result model is defined.
     */
    val methodName = "app.logout"
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface LogoutParams : XBaseParamModel
}
