package app.sdk.net.ws.channel;

import android.content.Context;

/** Stand-in of the long-connection SDK (see WsChannel): sends a channel's requests; knows its channel. */
public class WsRequester {

    public final Context context;
    public final WsCallbacks callbacks;
    public WsChannel channel;

    public WsRequester(Context context, WsCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }
}
