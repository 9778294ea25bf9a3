/*
 * Receives Huawei push callbacks and forwards registration tokens and pass-through message text to
 * the PushHandler registered under "push_spirit" in ServiceLocator, tagging each with "huawei".
 * When that lookup returns null, an error is logged and PresentationProxy.wakeUp is called
 * instead, and the token or message is not forwarded. Connection state changes are only logged,
 * and other events go to the superclass.
 */
package lorriren.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import lorriren.common.util.Logger2;
import lorriren.ServiceLocator2;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.util.push.PushHandler;

/***
 *
 * 华为推送 Receiver
 */

public class HuaWeiPushReceiver extends PushReceiver {
    private static final String TAG = "EP_HuaWeiPushReceiver";

    /**
     * 通知ToKen和对应的belongId
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Logger2.info(TAG, "belongId为:" + belongId);
        Logger2.info(TAG, "Token为:" + token);
        // A null or empty token is dropped without looking up the handler or waking anything.
        if (!TextUtils.isEmpty(token)) {
            // The handler is looked up on every callback rather than cached, so one registered
            // later is found on the next call.
            PushHandler pushManager = (PushHandler) ServiceLocator.getInstance().lookup("push_spirit");
            if (pushManager != null) pushManager.onRegistered("huawei", token);
            else {
                Logger2.error(TAG, "the push manager is null");
                ServiceLocator2.get(PresentationProxy.class).wakeUp(context, "HuaWeiPush", true);
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload bytes are decoded as UTF-8, and the catch below also covers exceptions
            // from the handler or the wake-up call, logging the stack trace instead of letting the
            // callback throw.
            String content = new String(msg, "UTF-8");
            Logger2.info(TAG, "收到PUSH透传消息,消息内容为:" + content);
            PushHandler pushManager = (PushHandler) ServiceLocator.getInstance().lookup("push_spirit");
            if (pushManager != null) pushManager.onMessageReceived("huawei", content);
            else {
                Logger2.error(TAG, "the push manager is null");
                ServiceLocator2.get(PresentationProxy.class).wakeUp(context, "HuaWeiPush", true);
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        // False is returned on every path, including after a caught exception.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);

    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger2.info(TAG, "Push连接状态为:" + pushState);
    }
}
