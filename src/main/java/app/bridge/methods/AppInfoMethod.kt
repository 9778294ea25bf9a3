package app.bridge.methods

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import g.a.g0.d.a.g.a.g_2.a
import g.a.g0.d.a.g.a.l.c

/**
 * 应用信息获取方法的抽象定义
 */
abstract class AppInfoMethod : c<AppInfoMethod.AppInfoParams, AppInfoMethod.AppInfoResult>() {
    companion object {
        init {
            mapOf("TicketID" to "19425")
        }
    }
    /**
     * Neither params nor result declare any fields, so the call carries no input.
     */
    val methodName = "app.getAppInfo"
    /**
     * PRIVATE access, like app.fetch.
     */
    val accessLevel = a.PRIVATE

    override fun c(): a = accessLevel

    override fun getName(): String = methodName

    @g.a.g0.d.a.g.a.k.d
    interface AppInfoParams : XBaseParamModel

    @g.a.g0.d.a.g.a.k.e
    interface AppInfoResult : XBaseResultModel
}
