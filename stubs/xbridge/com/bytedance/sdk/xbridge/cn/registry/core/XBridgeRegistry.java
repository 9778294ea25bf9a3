// Stand-in for the web-bridge SDK's method registry (no registry serves that SDK): a page's call
// names a method ("app.getAppInfo"); the generated creator com.bytedance.xbridge.cn.gen
// .xbridge3_Creator_<name, dots as underscores> builds it, and it answers with the call's parameters.
package com.bytedance.sdk.xbridge.cn.registry.core;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.registry.core.BridgeContext;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock;
import java.util.Map;

public final class XBridgeRegistry {
    private XBridgeRegistry() {
    }

    /** The method of that name, or null when no creator makes one. */
    public static CvAssetWrapper<?, ?> find(String name) {
        try {
            Class<?> creator = Class.forName("com.bytedance.xbridge.cn.gen.xbridge3_Creator_" + name.replace('.', '_'));
            return (CvAssetWrapper<?, ?>) creator.getMethod("create").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public static void call(String name, BridgeContext context, Map<String, Object> params, CompletionBlock block) {
        CvAssetWrapper<?, ?> method = find(name);
        if (method == null) {
            block.onFailure(CvAssetWrapper.NOT_FOUND, name + " not found");
        } else {
            method.call(context, params, block);
        }
    }
}
