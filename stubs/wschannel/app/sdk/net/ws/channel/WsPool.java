package app.sdk.net.ws.channel;

import android.content.Context;

/** Stand-in of the long-connection SDK (see WsChannel): the requester of the shared channel. */
public class WsPool extends WsRequester {

    public WsPool(Context context, WsCallbacks callbacks) {
        super(context, callbacks);
    }
}
