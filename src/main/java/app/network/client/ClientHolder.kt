package app.network.client

import app.network.api.OpenApiService

/**
 * Wraps OpenApiService.getInstanceDefault(), read once when this holder is constructed.
 */
class ClientHolder {
    val client = OpenApiService.getInstanceDefault()
}
