package app.network

import api.client.NetworkClient

/**
 * The network client that the SDK set-up hands on (setupLorrirenSdk sets it).
 */
object NetworkDependHolder {
    @JvmStatic
    @Volatile
    var depend: NetworkClient? = null
}
