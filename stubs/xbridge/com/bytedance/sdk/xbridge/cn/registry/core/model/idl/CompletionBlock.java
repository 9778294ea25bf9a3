// Stand-in for the web-bridge SDK's completion callback (no registry serves that SDK): a method
// answers the page's call once, with a result or with an error code and message.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl;

public interface CompletionBlock {
    void onSuccess(XBaseResultModel result, String message);

    void onFailure(int code, String message, XBaseResultModel data);

    default void onSuccess(XBaseResultModel result) {
        onSuccess(result, "");
    }

    default void onFailure(int code, String message) {
        onFailure(code, message, null);
    }
}
