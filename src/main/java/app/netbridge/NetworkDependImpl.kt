package app.netbridge

import api.client.NetworkClient

/**
 * The network depend that the start hands to the SDKs: their requests go through the program's
 * network client.
 */
class NetworkDependImpl(val client: NetworkClient)
