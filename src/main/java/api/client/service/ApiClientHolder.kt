package api.client.service

import app.network.api.ApiService
import app.network.api.OpenApiClient

class ApiClientHolder {
    val apiClient: ApiService = OpenApiClient.getOpenApiClient()
}
