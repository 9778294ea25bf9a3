package app.network.client

import app.network.api.LorrirenApi

/**
 * Wraps LorrirenApi.getDefaultInstance(), read once when this holder is constructed.
 */
class ClientHolder {
    val client = LorrirenApi.getDefaultInstance()
}
