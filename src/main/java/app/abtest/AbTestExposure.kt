package app.abtest

import app.util3.Logger2
import base.app.context.appContext
import g.a.h.a
import g.a.h.d
import g.a.n.i.g_2

object AbTestExposure {

    @JvmField
    @Volatile
    var enabled = false

    /**
     * 上报曝光
     */
    @JvmStatic
    fun reportExposure(exposureInfo: String) {
        Logger2.debug("AbTestInit", "exposureInfo: $exposureInfo")
        val apiInfoAndHeaders = a.a as d
        // The exposure is dropped silently when no reporter is set.
        if (apiInfoAndHeaders.l_2 != null) {
            apiInfoAndHeaders.l_2.b(exposureInfo)
        }
    }

    @JvmStatic
    fun getWithCommonParams(
        url: String,
    ): String? {
        // Any failure, including a missing client, is printed and returns null to the caller.
        try {
            val context = appContext
            val requestUrl = (a.a as d).a(context, url, true, g.a.j.f1.a.L1)
            val client = g_2.a_4!!
            val options = g_2.a()
            options.a = true
            return client.a(requestUrl, null, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
