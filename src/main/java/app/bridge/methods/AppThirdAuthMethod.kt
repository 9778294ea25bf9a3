package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * 第三方授权方法的抽象定义
 */
abstract class AppThirdAuthMethod : c<AppThirdAuthMethod.ThirdAuthParams, Any>() {
    companion object {
        init {
            mapOf("TicketID" to "19224")
        }
    }
    val methodName = "app.thirdAuth"
    /**
     * PUBLIC access, unlike app.fetch and app.logout, which use PRIVATE. The result type is Any.
     */
    val accessLevel = a.PUBLIC

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface ThirdAuthParams : XBaseParamModel
}
