package app.sdk.net.ws.channel;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

/** Stand-in of the long-connection SDK (see WsChannel): handles the keep-alive's messages; none arrive. */
public class WsHandlerCallback implements WeakHandler.IHandler {

    @Override
    public void handleMsg(Message msg) {
    }
}
