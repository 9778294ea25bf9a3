/*
 * Receives Xiaomi push SDK callbacks and hands them to the PushHandler registered in the
 * ServiceLocator under "push_spirit", tagging each call with the channel name "xiaomi".
 * Pass-through messages forward their content. Register results forward the first command argument
 * only when the command is register and the result code is 0. A missing handler is logged when
 * logging is enabled.
 */
package lorriren.util.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import lorriren.presentation.ServiceLocator;
import lorriren.util.push.PushHandler;

import java.util.List;

import solid.util.Logger;

public class XiaomiPushReceiver extends PushMessageReceiver {

  private static final String TAG = "XiaomiPushReceiver";

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage cmdMessage) {
    // Any exception here, including a failed cast of the looked-up service, is caught and logged,
    // so this callback does not throw back into the SDK.
    try {
      PushHandler messageHandler = (PushHandler) ServiceLocator.getInstance().lookup("push_spirit");
      if (messageHandler != null) {
        messageHandler.onMessageReceived("xiaomi", cmdMessage.getContent());
      } else {
        if (Logger.isEnabled()) {
          Logger.e(TAG, "the push manager is null");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (Logger.isEnabled()) {
        Logger.e(TAG, e.toString());
      }
    }
  }

  @Override public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmdMessage) {
    PushHandler messageHandler = (PushHandler) ServiceLocator.getInstance().lookup("push_spirit");
    String command = cmdMessage.getCommand();
    List<String> arguments = cmdMessage.getCommandArguments();
    // Null when the argument list is null or empty; otherwise only the first entry is kept, for
    // example a two-item list yields its first item.
    String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    if ("register".equals(command)) {
      // a result code of 0 means the registration succeeded
      if (cmdMessage.getResultCode() == 0L) {
        if (messageHandler != null) {
          messageHandler.onRegistered("xiaomi", cmdArg);
        } else {
          if (Logger.isEnabled()) {
            Logger.e(TAG, "the push manager is null");
          }
        }
      }
    }
  }
}
