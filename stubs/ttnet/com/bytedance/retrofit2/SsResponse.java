package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

/**
 * Stand-in for the network SDK's response (no registry serves that SDK): the request it answers and
 * its body, read into the call's type (a String for a text body).
 */
public class SsResponse<T> {
    private final Request raw;
    private final T body;

    public SsResponse(Request raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public Request raw() {
        return raw;
    }

    public T body() {
        return body;
    }
}
