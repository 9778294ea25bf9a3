package app.account

import app.prefs2.SettingsStore
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor

/**
 * Signs the network SDK's requests as the program's own client does: the session token and the
 * access token of the signed-in user, read on each request.
 */
class AccountInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val store = SettingsStore.getInstance()
        var request = chain.request()
            .withHeader("x-lorriren-token", store.sessionToken ?: "")
        store.accessToken?.let { request = request.withHeader("Authorization", "Bearer " + it) }
        return chain.proceed(request)
    }
}
