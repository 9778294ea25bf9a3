/*
 * Holds the OpenApiClient obtained from OpenApiService.getInstance at construction.
 */
package api.client.service

import app.network.api.OpenApiClient
import app.network.api.OpenApiService

class ApiClientHolder {
    val apiClient: OpenApiClient = OpenApiService.getInstance()
}
