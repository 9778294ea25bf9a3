/*
 * Exposes the default OpenApiService instance, taken once at construction.
 */
package s.b.b.repo

import app.network.api.OpenApiService

class ApiClientProvider {
    val client : OpenApiService = OpenApiService.getInstanceDefault()
}
