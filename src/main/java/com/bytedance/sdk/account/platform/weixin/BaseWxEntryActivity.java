/*
 * Receives WeChat SDK callbacks: onCreate builds an IWXAPI from the app id supplied by the
 * service-located EffectPhotoPreparer and hands it the launching intent, which makes the SDK call
 * onReq or onResp on this activity. Only SendAuth responses are acted on: a successful one with a
 * non-empty code is packed into a Bundle for the callback held in WxAuthDispatcher.callbackRef,
 * and other outcomes go to WxAuthDispatcher.notifyError. onResp finishes the activity whatever the
 * response type.
 */
package com.bytedance.sdk.account.platform.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lib.account.platform.core.auth.WxAuthDispatcher;
import lib.account.platform.core.support.weixin.EffectPhotoPreparer;
import lib.account.platform.core.support.service.ServiceLocator;

public class BaseWxEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        EffectPhotoPreparer preparer = ServiceLocator.getService(EffectPhotoPreparer.class);
        IWXAPI wxApi;
        // With no preparer or an empty app id, no API is created, so the intent is never handled
        // and onResp is not called.
        if (preparer != null && !TextUtils.isEmpty(preparer.getAppId())) {
            wxApi = WXAPIFactory.createWXAPI(this, preparer.getAppId());
        } else {
            wxApi = null;
        }

        if (wxApi != null) {
            wxApi.handleIntent(this.getIntent(), this);
        }

    }

    /**
     * Requests sent from WeChat to this app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The labelled block lets the success path jump past the error report with break handled
        // while still reaching finish.
        handled: {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                if (authResp == null) {
                    WxAuthDispatcher.notifyError(Integer.MAX_VALUE, "response null");
                } else {
                    int errCode = authResp.errCode;
                    // An errCode of 0 is the SDK's success code; any other value is forwarded with
                    // the SDK's own code and errStr.
                    if (errCode == 0) {
                        String code = authResp.code;

                        try {
                            if (!TextUtils.isEmpty(code)) {
                                String authCode = authResp.code;
                                String state = authResp.state;
                                String url = authResp.url;
                                String openId = authResp.openId;
                                Bundle result = new Bundle();
                                result.putString("auth_code", authCode);
                                result.putString("state", state);
                                result.putString("url", url);
                                result.putString("openId", openId);
                                // The callback runs only when both the reference and its target
                                // exist.
                                if (WxAuthDispatcher.callbackRef != null && WxAuthDispatcher.callbackRef.get() != null) {
                                    WxAuthDispatcher.callbackRef.get().onSuccess(result);
                                }
                                // Clearing the reference means a later response cannot reach the
                                // same callback again.
                                WxAuthDispatcher.callbackRef = null;
                                break handled;
                            }
                        } catch (Exception e) {
                        }

                        // An empty code or a failure while delivering the result is reported as invalid
                        WxAuthDispatcher.notifyError(Integer.MAX_VALUE, "invalid_response");
                    } else {
                        WxAuthDispatcher.notifyError(errCode, authResp.errStr);
                    }
                }
            }
        }

        this.finish();
    }
}
