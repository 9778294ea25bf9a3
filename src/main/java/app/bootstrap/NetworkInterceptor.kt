package app.bootstrap

import a0.c0_2
import a0.u_2
import account.passport.impl.AccountInterceptor
import account.passport.impl.AccountServiceImpl

class NetworkInterceptor : u_2 {
    /**
     * The delegate is built once per NetworkInterceptor and reused for every request.
     */
    private val interceptor = AccountInterceptor()

    override fun a(chain: u_2.a): c0_2 {
        // 使用account中拦截器前初始化account模块
        AccountServiceImpl.ensureInitialized()
        return interceptor.a(chain)
    }
}
