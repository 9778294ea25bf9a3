/*
 * Reacts to a general update push by syncing the default component and publishing a refresh event.
 * The message content is used only for logging, and all such messages share the throttle key
 * "updates".
 */
package app.bootstrap

import app.frontier.client.WsMessageHandler
import app.space.di.ServiceLocator
import app.status2.RefreshNotifier
import app.util3.JsonUtils
import app.util3.Logger2
import lorriren.model.api.response.NWebSocketData

/**
 * 通用 Space Updates WS 消息处理器（无 spaceId）。
 */
class UpdatesSocketHandler : WsMessageHandler<NWebSocketData> {
    override fun parseMessage(json: String): NWebSocketData? {
        Logger2.info("WebSocketHandler", "websocket.messageToData:$json")
        return JsonUtils.fromJson(json, NWebSocketData::class.java)
    }

    override fun handleMessage(data: NWebSocketData?) {
        Logger2.info("WebSocketHandler", "websocket.handle:${data?.type}.subtype:${data?.subType}")
        // Runs for every message, including one whose data is null.
        ServiceLocator.getComponent().syncEngine().triggerSync("socket update")
        RefreshNotifier.publish("socket update")
    }

    override fun buildThrottleKey(data: NWebSocketData?): String {
        return "updates"
    }
}
