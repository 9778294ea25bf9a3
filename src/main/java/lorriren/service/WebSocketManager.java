/*
 * Owns the app's WebSocket connection through the WebSocketHelper singleton and routes incoming
 * messages by type. onCreate initialises the helper with the cache size, API version, auth string
 * and current user id, installs a message callback and a state callback, and starts the
 * connection. Each message is first parsed as NWebSocketData to read its type. It is then passed
 * raw to the handler registered for that type, which converts and handles it. State changes go to
 * every StateHandler in the list.
 */
package lorriren.service;

import android.content.Context;
import androidx.collection.ArrayMap;

import lorriren.model.AppModel;
import lorriren.model.api.response.NWebSocketData;
import lorriren.model.util.Jsons;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.infrastructure.AbsBean;
import solid.util.L;

import websocket.WebSocketException;
import websocket.WebSocketHelper;

public class WebSocketManager extends AbsBean {

    private static final String TAG = "WebSocketManager";

    private final Context context;
    private final AppModel appModel;
    private final long apiCacheSize;
    private final String apiVersion;
    private final String auth;

    /**
     * Holds one handler per type string. The raw MessageHandler type lets handlers with different
     * data classes share the map, so the call in the callback is unchecked.
     */
    final Map<String, MessageHandler> handlers = new ArrayMap<>();

    final List<StateHandler> stateHandlers = new ArrayList<>();

    public WebSocketManager(Context context, AppModel appModel,
                            long apiCacheSize, String apiVersion, String auth) {
        this.context = context;
        this.appModel = appModel;
        this.apiCacheSize = apiCacheSize;
        this.apiVersion = apiVersion;
        this.auth = auth;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handlers are dropped before the helper stops, so messages that arrive during shutdown
        // find no handler and are ignored. A WebSocketException from stop is only printed.
        handlers.clear();
        try {
            WebSocketHelper.getInstance().stop();
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }


    public void keepWebSocketServiceAlive() {
        // Calls start on the helper again without running init, so it depends on onCreate having
        // initialised the helper.
        WebSocketHelper.getInstance().start();
    }

    public void setMessageHandler(String key, MessageHandler messageHandler) {
        // A later registration for the same type replaces the earlier handler.
        handlers.put(key, messageHandler);
    }

    private void init() {
        // The user id is read once here; this class does not pass a later change of user to the
        // helper.
        WebSocketHelper.init(context, apiCacheSize, apiVersion, auth, appModel.getUid())
                .setMessageHandler(new WebSocketHelper.HandleMessage() {
                    @Override
                    public void handle(String message) {
                        if (L.enable()) {
                            L.i(TAG, "got websocket message " + message);
                        }
                        NWebSocketData data = Jsons.parse(message, NWebSocketData.class);
                        // Unparseable messages, messages without a type, and types with no handler
                        // are all dropped without notice.
                        if (data == null || data.type == null || !handlers.containsKey(data.type)) {
                            return;
                        }
                        handlers.get(data.type).handle(handlers.get(data.type).messageToData(message));
                    }
                });
        WebSocketHelper.getInstance().setWebsocketStateChangeHandler(new WebSocketHelper.HandleWebsocketStateChange() {
            @Override
            public void handle(int state) {
                if (L.enable()) {
                    L.i(TAG, "got websocket state change" + state);
                }
                for (StateHandler stateHandler : stateHandlers) {
                    stateHandler.handle(state);
                }
            }
        });
        WebSocketHelper.getInstance().start();
    }

    public interface MessageHandler<T extends NWebSocketData> {

        T messageToData(String message);

        void handle(T data);

    }

    public interface StateHandler {

        void handle(int state);
    }

}
