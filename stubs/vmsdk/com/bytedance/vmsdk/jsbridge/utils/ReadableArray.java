// Stand-in for the script engine SDK's array of bridge values (no registry serves that SDK).
package com.bytedance.vmsdk.jsbridge.utils;

public interface ReadableArray {
    ReadableType getType(int index);
}
