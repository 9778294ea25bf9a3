// Stand-in for the script engine SDK's map of bridge values (no registry serves that SDK).
package com.bytedance.vmsdk.jsbridge.utils;

public interface ReadableMap {
    ReadableType getType(String key);
}
