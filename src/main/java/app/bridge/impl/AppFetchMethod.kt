/*
 * Handles a bridge fetch call by turning the caller's params into a query string on the URL,
 * sending a GET or POST through a network client built on first use, and passing the raw text
 * reply to FetchResponseConverter for the success callback. buildBody makes the POST body from the
 * data map, in the format chosen by the content-type header. A request that throws leaves the
 * reply empty, and an empty reply is what leads to onFailure(-1, "req failed").
 */
package app.bridge.impl

import android.text.TextUtils
import android.util.Pair
import app.bridge.methods.AppFetchMethod
import app.bridge.registry.core.BridgeContext
import api.client.NetworkClient
import app.network.client.UrlUtils
import app.privacy.impl.log.Logger2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AppFetchMethodImpl : AppFetchMethod() {

    /**
     * Built by DefaultNetworkClientFactory on first access, then reused by every handle call on
     * this instance.
     */
    val networkClient by lazy(DefaultNetworkClientFactory)

    override fun handle(bridgeContext: BridgeContext, model: AppFetchMethod.FetchParams, block: CompletionBlock) {
        Logger2.info("AppFetchMethodIDLImpl params = ${model.url}")
        val pureTextData = networkClient
        val response = Ref.ObjectRef<String>()
        response.element = ""
        var url = model.url
        val data = (model.params ?: emptyMap()) as Map<String, String>

        val formEntries = mutableListOf<Pair<String, String>>()
        data.forEach { item ->
            formEntries.add(Pair(item.key, item.value))
        }
        // The separator is appended even when there are no params, so "a/b" with no params becomes
        // "a/b?" and "a/b?x=1" becomes "a/b?x=1&" followed by the encoded pairs.
        val builder = StringBuilder(url)

        if (url.indexOf('?') < 0) {
            builder.append("?")
        } else {
            builder.append("&")
        }

        url = builder.append(UrlUtils.format(formEntries, "UTF-8")).toString()
        val options = NetworkClient.RequestOptions().apply {
            // enabled stays true unless the caller sends needCommonParams as false.
            enabled = model.needCommonParams ?: true
        }

        val headers = mutableMapOf<String, String>()
        headers.putAll((model.header ?: emptyMap()) as Map<out String, String>)
        try {
            // The comparison is case-sensitive, so only an exact "GET" or a missing method takes
            // this branch.
            if (model.method == "GET" || model.method == null) {
                response.element = pureTextData.getRequest(url, headers, options)
            } else {
                val postData = buildBody(model.header, model.data)
                // toByteArray encodes with UTF-8, and a null body gives null bytes.
                val bytes = postData?.toByteArray()

                response.element = pureTextData.postBytes(url, bytes, headers, options)
            }
        } catch (e: Throwable) { }

        if (TextUtils.isEmpty(response.element)) {
            block.onFailure(-1, "req failed")
            return
        }
        // The converter holds the Ref and parses response.element only when convert() runs.
        val fetchResult = FetchResponseConverter(response)
        Logger2.info("fetch.resp = ${response.element} ,status = ${0}")

        block.onSuccess(fetchResult, "")
    }

    /**
     * Returns "" for a null or empty body, "key=value" pairs for form content, JSON text for json
     * content, and null for any other content-type or a missing one.
     */
    fun buildBody(
        headers: Map<String, Any>?, body: Map<String, Any>?
    ): String? {
        body ?: return ""
        if (body.isEmpty()) {
            return ""
        } else {
            // The lowercase header key is checked before the capitalised one, and a value that is
            // not a String makes the cast throw.
            val type = headers?.get("content-type") ?: headers?.get("Content-Type") ?: ""
            val typeString = type as String
            if (typeString.contains("x-www-form-urlencoded")) {
                val sb = StringBuilder()
                body.forEach {
                    sb.append(it.key).append("=").append(it.value).append("&")
                }
                val str = sb.toString()
                // Values are appended as they are, not URL-encoded, and the substring drops the
                // trailing '&', so {a=1, b=2} becomes "a=1&b=2".
                return str.substring(0, str.length - 1)
            } else if (typeString.contains("json")) {
                val jsonObject = JSONObject(body)
                return jsonObject.toString()
            }
        }
        return null
    }

}
