/*
 * Wraps an OkHttp AccountInterceptor so that every request first ensures the account module is
 * initialised, then passes the chain to it unchanged.
 */
package app.bootstrap

import okhttp3.Response
import okhttp3.Interceptor
import account.passport.impl.AccountInterceptor
import account.passport.impl.AccountServiceImpl

class NetworkInterceptor : Interceptor {
    private val interceptor = AccountInterceptor()

    override fun intercept(chain: Interceptor.Chain): Response {
        // 使用account中拦截器前初始化account模块
        AccountServiceImpl.ensureInitialized()
        return interceptor.intercept(chain)
    }
}
