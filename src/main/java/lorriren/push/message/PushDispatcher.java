package lorriren.push.message;

import android.content.Context;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.util.push.PushHandler;

/**
 * Hands a message that the push SDK's service received to the push handler registered as
 * "push_spirit", the channel named by the message's source.
 */
public final class PushDispatcher {

    private PushDispatcher() {
    }

    public static void dispatch(Context context, String message, int from, String extra, boolean fromNotification) {
        PushHandler handler = ServiceLocator.getInstance().find(BeanKeys.BEAN_PUSH_SPIRIT);
        if (handler != null) {
            handler.onMessageReceived(String.valueOf(from), message);
        }
    }
}
