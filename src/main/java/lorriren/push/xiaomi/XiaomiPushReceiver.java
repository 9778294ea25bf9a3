package lorriren.push.xiaomi;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.e;
import com.xiaomi.mipush.sdk.f;
import com.xiaomi.mipush.sdk.j;

import lorriren.common.util.Logger2;
import lorriren.ServiceLocator2;
import lorriren.presentation.ModuleRegistry;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.push.PushManager;

import java.util.List;

/**
 * 小米PushReceiver
 */

public class XiaomiPushReceiver extends j {

    private static final String TAG = "EP_XiaomiPushReceiver";

    /**
     * 透传消息回调
     */
    @Override
    public void onReceivePassThroughMessage(Context context, f message) {
        // Failures are logged and swallowed so they never reach the caller of this callback.
        try {

            PushManager pushManager = (PushManager) ModuleRegistry.getInstance().get("push_spirit");
            if (pushManager != null) {
                pushManager.onMessage("xiaomi", message.c());
            } else {
                Logger2.error(TAG, "the push manager is null");
                ServiceLocator2.get(PresentationProxy.class).wakeUp(context, "xiaomiPush", true);
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * 注册token回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, e message) {
        PushManager pushManager = (PushManager) ModuleRegistry.getInstance().get("push_spirit");
        String command = message.a();
        List<String> arguments = message.b();
        String regId = null;
        // regId stays null when the argument list is null or empty, and that null is still passed
        // to onToken.
        if (arguments != null && arguments.size() > 0) {
            regId = arguments.get(0);
        }
        // Only a "register" command whose message.c() equals 0 is handled. Anything else is
        // ignored without logging.
        if ("register".equals(command)) {
            if (message.c() == 0L) {
                if (pushManager != null) pushManager.onToken("xiaomi", regId);
                else {
                    Logger2.error(TAG, "the push manager is null");
                    ServiceLocator2.get(PresentationProxy.class).wakeUp(context, "xiaomiPush", true);
                }
            }
        }

    }
}
