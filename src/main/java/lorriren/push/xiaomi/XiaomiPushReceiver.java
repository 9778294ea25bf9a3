/*
 * Receives Xiaomi push callbacks and hands pass-through message content and successful
 * registration IDs to the PushHandler found under "push_spirit", tagged "xiaomi". Both paths fall
 * back to logging an error and calling PresentationProxy.wakeUp when the lookup returns null, and
 * the data is then not forwarded. Message delivery is wrapped in a catch-all that logs the stack
 * trace, while registration handling has no such guard.
 */
package lorriren.push.xiaomi;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import lorriren.common.util.Logger2;
import lorriren.ServiceLocator2;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.util.push.PushHandler;

import java.util.List;

/**
 * 小米PushReceiver
 */

public class XiaomiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "EP_XiaomiPushReceiver";

    /**
     * 透传消息回调
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        try {

            // The handler is looked up on each message rather than cached, so one registered after
            // startup is used from the next message on.
            PushHandler pushManager = (PushHandler) ServiceLocator.getInstance().lookup("push_spirit");
            if (pushManager != null) {
                pushManager.onMessageReceived("xiaomi", message.getContent());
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
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // The lookup runs before the command is checked, so it happens even for results that are
        // then ignored.
        PushHandler pushManager = (PushHandler) ServiceLocator.getInstance().lookup("push_spirit");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // regId stays null when the command has no arguments, and the first argument is taken
        // otherwise, e.g. arguments ["abc"] give "abc". A null regId is still passed to
        // onRegistered on success.
        String regId = null;
        if (arguments != null && arguments.size() > 0) {
            regId = arguments.get(0);
        }
        // Only a "register" command whose result code equals 0 is handled. Anything else is
        // ignored without logging.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                if (pushManager != null) pushManager.onRegistered("xiaomi", regId);
                else {
                    Logger2.error(TAG, "the push manager is null");
                    ServiceLocator2.get(PresentationProxy.class).wakeUp(context, "xiaomiPush", true);
                }
            }
        }

    }
}
