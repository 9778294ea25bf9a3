/*
 * Implements l by handing the JSON string and the requested Type to JsonUtils.fromJson.
 */
package app.abtest

import app.util3.JsonUtils
import g.a.q.l
import com.google.gson.Gson
import java.lang.reflect.Type

class GsonJsonParser : l {
    init {
        Gson()
    }
    override fun <T : Any?> a(data: String?, type: Type): T {
        return JsonUtils.fromJson(data, type)
    }
}
