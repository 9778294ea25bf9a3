package account.passport.impl

import app.prefs2.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the SDKs' OkHttp requests as the program's own client does: the session token and the
 * access token of the signed-in user, read on each request.
 */
class AccountInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val store = SettingsStore.getInstance()
        val builder = chain.request().newBuilder()
            .addHeader("x-lorriren-token", store.sessionToken ?: "")
        store.accessToken?.let { builder.addHeader("Authorization", "Bearer " + it) }
        val request = builder.build()
        return chain.proceed(request)
    }
}
