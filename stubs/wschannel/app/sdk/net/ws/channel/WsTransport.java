package app.sdk.net.ws.channel;

import android.content.Context;

/** Stand-in of the long-connection SDK (see WsChannel): the socket a channel would connect through. */
public class WsTransport {

    public final Context context;

    public WsTransport(Context context) {
        this.context = context;
    }
}
