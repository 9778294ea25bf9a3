package com.bytedance.ttnet;

/** Stand-in for the network SDK's log sink (no registry serves that SDK). */
public interface ITTNetLogger {
    void log(int priority, String tag, String message);
}
