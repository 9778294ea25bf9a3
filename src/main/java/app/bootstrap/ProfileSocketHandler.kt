/*
 * Handles profile push messages. parseMessage turns the JSON into NWebSocketData. handleMessage
 * uses that data only for logging; it subscribes to the profile stream and runs the profile sync
 * use case, on the shared executor, for each profile the stream emits. Every message yields the
 * same throttle key.
 */
package app.bootstrap

import app.frontier.client.WsMessageHandler
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.util3.JsonUtils
import app.util3.Logger2
import lorriren.model.api.response.NWebSocketData
import cn.lorriren.user.domain.entity.Profile
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 处理 profile 变更推送的 WS 消息处理器。
 */
class ProfileSocketHandler : WsMessageHandler<NWebSocketData> {
    companion object {
        private val THROTTLE_KEY = "profile"

        /**
         * The profile argument is ignored; each emission simply starts a fresh sync.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun loadSyncObservable(it: Profile): ObservableSource<Boolean> {
            return ServiceLocator.getUserComponent().syncProfileUseCase().execute()
        }

        private fun logSyncError(e: Throwable) {
            Logger2.errorReport("syncProfile", e)
        }
    }

    override fun parseMessage(json: String): NWebSocketData? {
        Logger2.info("websocket", "websocket.messageToData:$json")
        return JsonUtils.fromJson(json, NWebSocketData::class.java)
    }

    override fun handleMessage(data: NWebSocketData?) {
        Logger2.info("WebSocketHandler", "websocket.handle:${data?.type}.subtype:${data?.subType}")
        ServiceLocator.getComponent().getProfile()
            .observeProfile()
            .flatMap(Function<Profile, ObservableSource<Boolean>> { loadSyncObservable(it) })
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(BooleanConsumer.INSTANCE, ::logSyncError)
    }

    /**
     * Constant "profile", so all profile messages share one throttle key whatever their type or
     * subtype.
     */
    override fun buildThrottleKey(data: NWebSocketData?): String {
        return THROTTLE_KEY
    }
}
