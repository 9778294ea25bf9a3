package app.sdk.net.ws.channel;

import android.content.Context;

import com.bytedance.common.utility.collection.WeakHandler;

/** Stand-in of the long-connection SDK (see WsChannel): the keep-alive that posts on its channel's thread. */
public class WsSupervisor extends WsKeepAlive {

    public final Context context;
    public final WeakHandler handler;

    public WsSupervisor(Context context, WeakHandler handler) {
        this.context = context;
        this.handler = handler;
    }
}
