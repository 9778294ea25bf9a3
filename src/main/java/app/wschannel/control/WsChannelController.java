/*
 * Declares the calls that drive the channel: app registration and removal, app state, network
 * state and foreground or background changes, plus a plain message holder with a tag, type and
 * parcelable payload.
 */
package app.wschannel.control;

import android.content.Context;
import android.os.Parcelable;

import app.wschannel.model.WsApp;

public interface WsChannelController {
    void onForeground(Context context);

    void setAppState(Context context, int appState);

    void registerApp(Context context, WsApp wsApp);

    void setNetworkState(Context context, boolean isMobile, boolean connected);

    void onBackground(Context context);

    void unregisterApp(Context context, WsApp wsApp);

    /**
     * Mutable holder with public fields; WsChannelStarter sets only type before queueing one.
     */
    public static class ServiceMessage {
        public String tag;
        public Parcelable data;
        public int type;
    }
}
