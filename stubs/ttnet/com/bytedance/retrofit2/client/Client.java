package com.bytedance.retrofit2.client;

import java.io.IOException;

/**
 * Stand-in for the network SDK's call factory (no registry serves that SDK): it opens a call for a
 * request.
 */
public interface Client {
    SsCall newSsCall(Request request) throws IOException;
}
