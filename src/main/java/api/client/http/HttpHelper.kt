/*
 * Sends a request described by a SimpleHttpBean over HttpURLConnection and parses the JSON reply
 * into the bean's model class. execute builds headers from RequestBuilder and calls sendRequest.
 * It maps failures to exceptions or a null result, and reports each outcome to Monitor.
 * sendRequest opens a POST connection with a body, or an HTTPS connection for other methods. It
 * accepts only status 200 and returns the body lines joined without separators.
 */
package api.client.http

import api.client.FileContent
import api.client.NetworkException
import api.client.RequestBuilder
import app.error.ApiException
import api.client.exception.ApiServerException
import app.error.EpException
import app.error.ClientException
import app.events.Monitor
import app.network.api.ApiCall
import app.network.api.SimpleHttpBean
import app.util2.CommonUtils
import app.util3.JsonUtils
import app.util3.Logger2
import com.google.gson.JsonSyntaxException
import multidex.appContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

object HttpHelper {
    @JvmStatic
    @Throws(EpException::class)
    fun <T> execute(api: SimpleHttpBean<T>?): T? {
        val context = appContext
        // The connectivity check happens before the null check, so a null bean still throws when
        // offline.
        if (context != null && !CommonUtils.isNetworkConnected(context)) {
            throw ClientException.noNetwork()
        }
        if (api == null) {
            return null
        }
        val headers = RequestBuilder.getInstance().buildHeaders()
        var object1: T? = null
        // reported to the monitor once the request is finished, whatever the outcome
        var errorCode = -1
        var errorMessage = ""
        try {
            Logger2.debug("EP_HttpHelper", api.url)
            // If the bean's file content is not a FileContent, the safe cast yields null and the
            // string body is sent instead.
            val body = sendRequest(api.url, api.body, api.requestMethod, headers, api.fileBody?.content as? FileContent)
            object1 = JsonUtils.fromJson(body, api.classOfModel)
            errorCode = 0
            errorMessage = "success"
        } catch (e: NetworkException) {
            // A 401 is not thrown: its code and message are recorded and null is returned. Other
            // 4xx and 5xx codes are thrown. Any code below 400 ends in the unknown-network branch,
            // for example a 302 or the -1 HttpURLConnection gives for a non-HTTP reply.
            when {
                e.errorCode == 401 -> {
                    val unauthorized = ApiException.unauthorized(e.errorCode)
                    errorCode = unauthorized.errorCode
                    errorMessage = unauthorized.message ?: ""
                }
                e.errorCode in 400..499 -> {
                    throw ApiException.SERVER_4xx(e.errorCode, api.url, e.message)
                }
                e.errorCode >= 500 -> {
                    throw ApiServerException.SERVER_INTERNAL(e.errorCode, api.url, e.message)
                }
                else -> throw ClientException.CLIENT_NETWORK_UNKNOWN(e.message)
            }
        } catch (e: JsonSyntaxException) {
            // A reply that is not valid JSON returns null, and the monitor gets 10201.
            Logger2.errorMsg("EP_HttpHelper", "response cannot be converted to a object")
            errorCode = 10201
            errorMessage = "response cannot be converted to a object"
        } catch (e: Exception) {
            e.printStackTrace()
            errorMessage = e.message ?: ""
        } finally {
            // The finally block also runs when a catch branch throws. For example, a 404 is logged
            // with code -1 and an empty message, because errorCode was never updated before the
            // throw.
            Monitor.logGroup41("request", "${api.requestMethod}: ${api.url}", errorCode, errorMessage)
        }
        return object1
    }

    @JvmStatic
    @Throws(Exception::class)
    fun sendRequest(url: String, body: String?, method: ApiCall.HttpMethod, headers: Map<String, String>, file: FileContent? = null): String {
        val sb = StringBuilder()
        try {
            val conn = when (method) {
                ApiCall.HttpMethod.POST -> {
                    // When a file is given it wins over the body, and the content type switches to
                    // octet-stream.
                    val postConn = openPostConnection(url, headers, if (file != null) "application/octet-stream" else "application/json")
                    val output = postConn.outputStream
                    if (file != null) {
                        file.writeTo(output)
                    } else if (body != null) {
                        output.write(body.toByteArray())
                    }
                    output.flush()
                    output.close()
                    postConn
                }
                ApiCall.HttpMethod.GET -> {
                    openSecureConnection(url, headers)
                }
                else -> {
                    openSecureConnection(url, headers)
                }
            }
            val responseCode = conn.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw NetworkException(responseCode, 10000, "http status is not 200, code: $responseCode")
            }
            val reader = BufferedReader(InputStreamReader(conn.inputStream))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: NetworkException) {
            throw e
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return sb.toString()
    }

    @JvmStatic
    @Throws(Exception::class)
    fun openPostConnection(url: String, headers: Map<String, String>, contentType: String = "application/json"): HttpURLConnection {
        // Caller headers are applied after the defaults, so a header named Content-Type or Accept
        // replaces the default value.
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 3000
        conn.setRequestProperty("Connection", "Keep-Alive")
        conn.setRequestProperty("Content-Type", contentType)
        conn.setRequestProperty("Accept", "application/json")
        for ((key, value) in headers) {
            conn.setRequestProperty(key, value)
        }
        conn.connect()
        return conn
    }

    @JvmStatic
    @Throws(Exception::class)
    fun openSecureConnection(host: String, headers: Map<String, String>): HttpsURLConnection {
        // An http URL makes this cast throw ClassCastException. sendRequest catches it and returns
        // an empty string.
        val conn = URL(host).openConnection() as HttpsURLConnection
        for ((key, value) in headers) {
            conn.setRequestProperty(key, value)
        }
        conn.connect()
        return conn
    }
}
