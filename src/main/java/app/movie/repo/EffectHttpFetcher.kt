package app.movie.repo

import a0.a0_2
import a0.b0_2
import a0.s_2
import a0.v_2
import a0.w_2
import a0.x_2
import android.accounts.NetworkErrorException
import android.util.Log
import com.google.gson.Gson
import g.x.b.u.b.u.b
import g.x.b.u.b.u.m.a
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

class EffectHttpFetcher : a {
    private var downloadBuilder: x_2.b? = null

    override fun a(request: b): InputStream {
        val requestBuilder = a0_2.a()
        requestBuilder.a(request.a)

        // Headers are applied only when the map is non-empty.
        if (request.d.isNotEmpty()) {
            includeHttpHeaders(requestBuilder, request.d)
        }

        when {
            // GET is checked first, so an EffectPostRequest whose method is "GET" is sent without
            // its requestBody. Other methods get a body only when e is non-empty.
            request.b == "GET" -> requestBuilder.a("GET", null as b0_2?)
            request is EffectPostRequest -> requestBuilder.a("POST", request.requestBody)
            request.e.isNotEmpty() -> {
                requestBuilder.a(
                        request.b,
                        b0_2.create(v_2.a(request.f),
                                Gson().a(request.e)))
            }
        }

        val httpRequest = requestBuilder.a()
        // The builder is created on the first call and cached. Every later call reuses it, but a
        // new client is still built from it for each request.
        val client = if (downloadBuilder == null) {
            x_2.b().apply {
                b(20, TimeUnit.SECONDS)
                c(20, TimeUnit.SECONDS)
            }.also { downloadBuilder = it }
        } else {
            downloadBuilder!!
        }.run { x_2(this) }

        val response = client.a(httpRequest).execute()
        // Only status 200 with a body returns a stream. Any other code, or a 200 without a body,
        // ends in NetworkErrorException.
        if (response.c == 200) {
            response.g_4?.let { body ->
                request.c = body.c()

                val encoding: String? = response.f.a("Content-Encoding")
                // Case-sensitive match. A missing header (null) is not equal to "gzip", so the raw
                // stream is returned.
                return if (encoding.equals("gzip")) {
                    GZIPInputStream(response.g_4!!.a())
                } else {
                    response.g_4!!.a()
                }
            }
        }

        throw NetworkErrorException("Http response code:${response.c}")
    }

    private fun includeHttpHeaders(requestBuilder: a0_2.a, headers: Map<String, String>?) {
        s_2.a().apply {
            headers?.entries?.forEach { entry ->
                a(entry.key, entry.value)
                Log.d("http", " header === ==== ${headers[""]}")
            }
            // Copy the collected names and values into a fresh headers builder
            val headerArray: Array<String> = a_4.toTypedArray()
            s_2.a().apply {
                Collections.addAll(a_4, *headerArray)
            }.run {
                requestBuilder.c = this
            }
        }
    }

    class EffectPostRequest(method: String,
                            url: String) : b(method, url) {
        var requestBody: w_2? = null
    }
}
