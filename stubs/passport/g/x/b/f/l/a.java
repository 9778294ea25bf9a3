package g.x.b.f.l;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

/**
 * Stand-in for the sign-in SDK's token interceptor (under its shrunk name; no registry serves that
 * SDK, and its server can't be reached, so it never holds a token): it hands each request on as it
 * is.
 */
public class a implements Interceptor {
    @Override
    public SsResponse<?> intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
