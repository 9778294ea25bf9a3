/*
 * Delegates each Retrofit-style call to the interceptor held in tokenInterceptor after ensuring
 * the account module is initialised, passing the chain on unchanged.
 */
package app.bootstrap

import account.passport.impl.AccountServiceImpl
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import g.x.b.f.l.a

class TokenInterceptor : Interceptor {
    private val tokenInterceptor = a()

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*> {
        // 使用token-interceptor组件前初始化account模块
        AccountServiceImpl.ensureInitialized()
        return tokenInterceptor.intercept(chain)
    }
}
