// Stand-in for the web-bridge SDK's parameter model (no registry serves that SDK): a method's
// parameter interface extends it; app.bridge.core.method.CvAssetWrapper answers its getters from
// the page's call.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl;

public interface XBaseParamModel {
}
