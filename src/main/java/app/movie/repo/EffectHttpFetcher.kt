/*
 * Performs an HTTP request with OkHttp and returns the response body as a stream. Headers, method
 * and body are copied from the incoming request, and the call runs synchronously. A 200 response
 * yields the raw or gzip-decompressed body stream and records the body's content length on the
 * request. Any other outcome closes the response and throws NetworkErrorException.
 */
package app.movie.repo

import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import android.accounts.NetworkErrorException
import android.util.Log
import com.google.gson.Gson
import g.x.b.u.b.u.b
import g.x.b.u.b.u.m.a
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

class EffectHttpFetcher : a {
    /**
     * Created on the first call and reused afterwards, so every client built here shares the
     * 20-second connect and read timeouts.
     */
    private var downloadBuilder: OkHttpClient.Builder? = null

    override fun a(request: b): InputStream {
        val requestBuilder = Request.Builder()
        requestBuilder.url(request.a)

        if (request.d.isNotEmpty()) {
            includeHttpHeaders(requestBuilder, request.d)
        }

        when {
            request.b == "GET" -> requestBuilder.method("GET", null as RequestBody?)
            request is EffectPostRequest -> requestBuilder.method("POST", request.requestBody)
            // Any other method with a non-empty request.e sends that value as Gson JSON, with the
            // media type parsed from request.f.
            request.e.isNotEmpty() -> {
                requestBuilder.method(
                        request.b,
                        RequestBody.create(MediaType.parse(request.f),
                                Gson().toJson(request.e)))
            }
        }

        val httpRequest = requestBuilder.build()
        val client = if (downloadBuilder == null) {
            OkHttpClient.Builder().apply {
                connectTimeout(20, TimeUnit.SECONDS)
                readTimeout(20, TimeUnit.SECONDS)
            }.also { downloadBuilder = it }
        } else {
            downloadBuilder!!
        }.run { build() }

        val response = client.newCall(httpRequest).execute()
        // A 200 response whose body is null falls through to the error path below.
        if (response.code() == 200) {
            response.body()?.let { body ->
                request.c = body.contentLength()

                val encoding: String? = response.header("Content-Encoding")
                return if (encoding.equals("gzip")) {
                    GZIPInputStream(response.body()!!.byteStream())
                } else {
                    response.body()!!.byteStream()
                }
            }
        }

        // Reached on any non-200 code or a missing body; closing the response releases the
        // connection before the exception is thrown.
        response.close()
        throw NetworkErrorException("Http response code:${response.code()}")
    }

    private fun includeHttpHeaders(requestBuilder: Request.Builder, headers: Map<String, String>?) {
        Headers.Builder().apply {
            headers?.entries?.forEach { entry ->
                add(entry.key, entry.value)
                Log.d("http", " header === ==== ${headers[""]}")
            }
            // The collected names and values become the request's headers
            requestBuilder.headers(build())
        }
    }

    class EffectPostRequest(method: String,
                            url: String) : b(method, url) {
        var requestBody: RequestBody? = null
    }
}
