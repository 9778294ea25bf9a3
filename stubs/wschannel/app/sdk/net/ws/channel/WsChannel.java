package app.sdk.net.ws.channel;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the long-connection (websocket channel) SDK that the app's ws channel control talks
 * to (no registry serves it, and its server can't be reached). It opens no connection: it keeps the
 * apps registered on it (message 0 registers the "ws_app" parcel, 4 unregisters it) and the last app
 * state it was told (1 carries the state as a parcel, 2 as arg1).
 */
public class WsChannel {

    public final Context context;
    public final Looper looper;
    public final WsTransport transport;
    public final WsCallbacks callbacks;
    public final WsRequester requester;
    public final WsKeepAlive keepAlive;

    public final List<Parcelable> apps = new ArrayList<>();
    public Parcelable appStateParcel;
    public int appState;

    public WsChannel(Context context, Looper looper, WsTransport transport, WsCallbacks callbacks,
                     WsRequester requester, WsKeepAlive keepAlive) {
        this.context = context;
        this.looper = looper;
        this.transport = transport;
        this.callbacks = callbacks;
        this.requester = requester;
        this.keepAlive = keepAlive;
    }

    public synchronized void handleMsg(Message message) {
        switch (message.what) {
            case 0:
                Parcelable app = message.getData().getParcelable("ws_app");
                if (app != null && !apps.contains(app)) {
                    apps.add(app);
                }
                break;
            case 1:
                appStateParcel = message.getData().getParcelable("ws_app");
                break;
            case 2:
                appState = message.arg1;
                break;
            case 4:
                apps.remove(message.getData().getParcelable("ws_app"));
                break;
            default:
                break;
        }
    }
}
