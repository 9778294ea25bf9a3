package app.movie.repo

import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Headers
import okhttp3.MediaType
import a0.w_2
import okhttp3.OkHttpClient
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
    private var downloadBuilder: OkHttpClient.b? = null

    override fun a(request: b): InputStream {
        val requestBuilder = Request.a()
        requestBuilder.a(request.a)

        // Headers are applied only when the map is non-empty.
        if (request.d.isNotEmpty()) {
            includeHttpHeaders(requestBuilder, request.d)
        }

        when {
            // GET is checked first, so an EffectPostRequest whose method is "GET" is sent without
            // its requestBody. Other methods get a body only when e is non-empty.
            request.b == "GET" -> requestBuilder.a("GET", null as RequestBody?)
            request is EffectPostRequest -> requestBuilder.a("POST", request.requestBody)
            request.e.isNotEmpty() -> {
                requestBuilder.a(
                        request.b,
                        RequestBody.create(MediaType.a(request.f),
                                Gson().a(request.e)))
            }
        }

        val httpRequest = requestBuilder.a()
        // The builder is created on the first call and cached. Every later call reuses it, but a
        // new client is still built from it for each request.
        val client = if (downloadBuilder == null) {
            OkHttpClient.b().apply {
                b(20, TimeUnit.SECONDS)
                c(20, TimeUnit.SECONDS)
            }.also { downloadBuilder = it }
        } else {
            downloadBuilder!!
        }.run { OkHttpClient(this) }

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

    private fun includeHttpHeaders(requestBuilder: Request.a, headers: Map<String, String>?) {
        Headers.a().apply {
            headers?.entries?.forEach { entry ->
                a(entry.key, entry.value)
                Log.d("http", " header === ==== ${headers[""]}")
            }
            // Copy the collected names and values into a fresh headers builder
            val headerArray: Array<String> = a_4.toTypedArray()
            Headers.a().apply {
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
