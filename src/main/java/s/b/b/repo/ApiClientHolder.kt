package s.b.b.repo

import app.network.api.OpenApiService

class ApiClientHolder {
    /**
     * Takes the client from OpenApiService.getInstanceDefault() when this holder is constructed.
     */
    val client: OpenApiService = OpenApiService.getInstanceDefault()
}
