package app.frontier.client

import android.app.Application
import api.client.NetworkClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the long-connection SDK's client (no registry serves it, and its server can't be
 * had): it keeps the handlers registered per path and, once set up, the application, app id and
 * network client the connection would use. No connection is opened, so no message arrives.
 * Releasing it (on logout) drops the handlers and the setup.
 */
object FrontierManager {
    private val handlers = ConcurrentHashMap<String, WsMessageHandler<*>>()

    @Volatile
    private var app: Application? = null
    private var appId = 0
    private var client: NetworkClient? = null

    @JvmStatic
    val instance: FrontierManager
        get() = this

    @JvmStatic
    fun register(path: String, handler: WsMessageHandler<*>) {
        handlers[path] = handler
    }

    @JvmStatic
    fun setup(app: Application, appId: Int, client: NetworkClient) {
        this.app = app
        this.appId = appId
        this.client = client
    }

    @JvmStatic
    fun release() {
        handlers.clear()
        app = null
        client = null
    }

    @JvmStatic
    fun releaseInstance() = release()

    fun stop() = release()
}
