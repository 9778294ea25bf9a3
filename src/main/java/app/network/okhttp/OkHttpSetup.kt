package app.network.okhttp

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * Builds EPOkHttpClient's client once, with the interceptors added so far and a 10 MB cache in the
 * app's cache folder.
 */
object OkHttpSetup {
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (EPOkHttpClient.client != null) {
            return
        }
        val builder = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "okhttp"), 10L * 1024 * 1024))
        EPOkHttpClient.interceptors.forEach { builder.addInterceptor(it) }
        EPOkHttpClient.client = builder.build()
    }
}
