package app.network.okhttp

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The OkHttp client of the SDKs and the interceptors it is built with; interceptors added after it
 * is built are not used.
 */
object EPOkHttpClient {
    @JvmStatic
    @Volatile
    var client: OkHttpClient? = null

    @JvmStatic
    val interceptors: MutableList<Interceptor> = CopyOnWriteArrayList()
}
