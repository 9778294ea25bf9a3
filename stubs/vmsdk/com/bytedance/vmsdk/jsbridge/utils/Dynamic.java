// Stand-in for the script engine SDK's bridge value (no registry serves that SDK): one value that a
// page's script hands over, of the kind its type names.
package com.bytedance.vmsdk.jsbridge.utils;

public interface Dynamic {
    ReadableType getType();
}
