/*
 * When convert() runs, parses the fetch reply held in the Ref as a JSON object and copies each
 * top-level key and its value into a map.
 */
package app.bridge.impl

import app.bridge.methods.AppFetchMethod
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class FetchResponseConverter(
    val response: Ref.ObjectRef<String>
) : AppFetchMethod.FetchResult {

    override fun convert(): Map<String, Any> {
        // Text that is not a JSON object makes this constructor throw a JSONException.
        val jo = JSONObject(response.element)
        val res = mutableMapOf<String, Any>()
        jo.keys().forEach { res[it] = jo.opt(it) }
        return res
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
