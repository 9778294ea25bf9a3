package app.frontier.client

/**
 * Stand-in for the long-connection SDK's message handler (no registry serves the SDK): what a
 * handler registered for a path with [FrontierManager] does with a message sent on that path.
 */
interface WsMessageHandler<T> {
    fun parseMessage(json: String): T?

    fun handleMessage(data: T?)

    fun buildThrottleKey(data: T?): String
}
