package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

/**
 * Stand-in for the network SDK's interceptor (no registry serves that SDK): it sees a call's request
 * through its chain and hands it on with proceed, changed or not.
 */
public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request) throws Exception;
    }
}
