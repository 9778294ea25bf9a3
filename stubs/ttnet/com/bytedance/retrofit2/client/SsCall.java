package com.bytedance.retrofit2.client;

/**
 * Stand-in for the network SDK's call (no registry serves that SDK): one request in flight, which
 * a reader of its body may cancel.
 */
public interface SsCall {
    void cancel();
}
