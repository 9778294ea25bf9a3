package app.network.client

/**
 * The network client's hooks: [ParamsCallback] supplies the common query parameters (and the
 * session) that each request of a client, such as the privacy center's monitor, carries.
 */
class NetworkClient {
    interface ParamsCallback {
        fun getCommonParams(): MutableMap<String, String>

        fun getSessionId(): String?
    }
}
