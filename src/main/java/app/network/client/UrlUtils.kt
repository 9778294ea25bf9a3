package app.network.client

import android.util.Pair
import java.net.URLEncoder

/** Query strings for the bridge's fetch: each name and value URL-encoded in the charset, joined as name=value&... */
object UrlUtils {
    fun format(params: List<Pair<String, String>>, charset: String): String =
        params.joinToString("&") { URLEncoder.encode(it.first, charset) + "=" + URLEncoder.encode(it.second ?: "", charset) }
}
