/*
 * Turns controller calls into android.os.Message objects with a what code and passes each to the
 * channel returned by DeviceUtils.getWsChannel. Foreground and background changes go through
 * sendAppState, which validates the state and checks the config's enabled flag. Unregistration
 * checks that flag too, while registration and setAppState send without any check. Payloads travel
 * in the message data bundle under the key "ws_app".
 */
package app.wschannel.control;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.Logger;

import app.device2.DeviceUtils;
import app.wschannel.WsChannelConfig;
import app.wschannel.model.AppState;
import app.wschannel.model.WsApp;

public class WsChannelMessenger implements WsChannelController {

    public final void sendAppState(Context context, int appState) {
        // Only states 1 to 3 pass, so a null context or an out-of-range value sends nothing.
        if (context == null || appState <= 0 || appState > 3) {
            return;
        }

        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "sendAppState appState = " + appState);
        }

        WsChannelConfig wsChannelConfig = WsChannelConfig.getInstance(context);
        if (!wsChannelConfig.isEnabled()) {
            return;
        }

        // Unlike the other senders, this message is built with new and carries the state in arg1
        // rather than in the bundle.
        Message message = new Message();
        message.what = 2;
        message.arg1 = appState;
        DeviceUtils.getWsChannel(context).handleMsg(message);
    }

    @Override

    public void registerApp(Context context, WsApp wsApp) {
        Message message = Message.obtain();
        message.what = 0;
        message.getData().putParcelable("ws_app", wsApp);
        DeviceUtils.getWsChannel(context).handleMsg(message);
    }

    @Override
    public void setAppState(Context context, int appState) {
        Message message = Message.obtain();
        message.what = 1;
        // Wrapping the int in AppState lets it use the same parcelable "ws_app" slot that WsApp
        // uses.
        message.getData().putParcelable("ws_app", new AppState(appState));
        DeviceUtils.getWsChannel(context).handleMsg(message);
    }

    @Override
    public void setNetworkState(Context context, boolean isMobile, boolean connected) {
    }

    @Override
    public void onBackground(Context context) {
        // onBackground sends 1 and onForeground sends 2, both inside the range sendAppState
        // accepts.
        sendAppState(context, 1);
    }

    @Override
    public void onForeground(Context context) {
        sendAppState(context, 2);
    }

    @Override
    public void unregisterApp(Context context, WsApp wsApp) {
        WsChannelConfig wsChannelConfig = WsChannelConfig.getInstance(context);
        if (!wsChannelConfig.isEnabled()) {
            return;
        }
        Message message = Message.obtain();
        message.what = 4;
        message.getData().putParcelable("ws_app", wsApp);
        DeviceUtils.getWsChannel(context).handleMsg(message);
    }
}
