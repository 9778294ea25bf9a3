// Stand-in for the web-bridge SDK's base of generated ("IDL") methods (no registry serves that
// SDK): the name a page calls it by and who may call it; the call itself runs in CvAssetWrapper.
package com.bytedance.sdk.xbridge.cn.registry.core;

import app.bridge.core.BridgeMethod;
import app.bridge.core.method.CvAssetWrapper;
import app.bridge.registry.core.AccessType;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel;

public abstract class XBridgeIdlMethod<P extends XBaseParamModel, R> extends CvAssetWrapper<P, R> {
    public abstract String getName();

    public abstract AccessType c();

    @Override
    public String bridgeName() {
        return getName();
    }

    @Override
    public BridgeMethod.Access access() {
        return BridgeMethod.Access.valueOf(c().name());
    }
}
