/*
 * Turns a space-update push into a sync of that one cloud space plus a refresh event. Messages
 * without a spaceId are only logged.
 */
package app.bootstrap

import app.frontier.client.WsMessageHandler
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.status2.RefreshNotifier
import app.util3.JsonUtils
import app.util3.Logger2
import lorriren.model.api.response.NWebSocketData

/**
 * 带 spaceId 的 Space Updates WS 消息处理器。
 */
class SpaceUpdatesSocketHandler : WsMessageHandler<NWebSocketData> {
    override fun parseMessage(json: String): NWebSocketData? {
        Logger2.info("WebSocketHandler", "websocket.messageToData:$json")
        return JsonUtils.fromJson(json, NWebSocketData::class.java)
    }

    override fun handleMessage(data: NWebSocketData?) {
        Logger2.info(
            "WebSocketHandler",
            "websocket.handle:${data?.type}, spaceId:${data?.spaceId}"
        )
        // Null data or a null spaceId ends here, so no sync and no refresh event follow.
        val spaceId = data?.spaceId ?: return
        val ctx = SpaceContext.cloudSpace(spaceId)
        ServiceLocator.getSpaceComponent(ctx).syncEngine().triggerSync("socket space update")
        RefreshNotifier.publish("socket space update")
    }

    override fun buildThrottleKey(data: NWebSocketData?): String {
        // Keyed per space: spaceId "42" gives "space/updates42", and a missing one gives
        // "space/updates".
        return "space/updates" + (data?.spaceId ?: "")
    }
}
