/*
 * Handler callback that passes each Message and the stored Function0 to
 * Navigator.runCallbackOnMessage; returning true marks the message handled, so the Handler's own
 * handleMessage is skipped.
 */
package app.misc;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.functions.Function0;

public final class MessageDispatchCallback implements Handler.Callback {
    private final Function0 action;

    public MessageDispatchCallback(Function0 function0) {
        this.action = function0;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Navigator.runCallbackOnMessage(this.action, message);
        return true;
    }
}
