/*
 * Routes A/B-test exposure strings and URL fetches through the object held in a.a, cast to d. An
 * exposure goes to that object's l_2 when it is set. A GET request first has its URL built by d.a,
 * then is sent by the default network client.
 */
package app.abtest

import app.util3.Logger2
import api.client.NetworkClient
import multidex.appContext
import g.a.h.a
import g.a.h.d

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
        // When l_2 is null the exposure is only logged, and nothing is sent.
        if (apiInfoAndHeaders.l_2 != null) {
            apiInfoAndHeaders.l_2.b(exposureInfo)
        }
    }

    @JvmStatic
    fun getWithCommonParams(
        url: String,
        withLog: Boolean
    ): String? {
        // Any Exception from building the URL or sending the request is printed and turns into a
        // null return, so callers must handle null.
        try {
            val context = appContext
            val requestUrl = (a.a as d).a(context, url, true, g.a.j.f1.a.L1)
            val client = NetworkClient.defaultClient
            val options = NetworkClient.RequestOptions()
            options.enabled = true
            return client.getRequest(requestUrl, null, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
