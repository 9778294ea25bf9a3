/*
 * Gives check-in calls the default OpenApiService, taken when constructed.
 */
package s.b.b.repo

import app.network.api.OpenApiService

class CheckInRepository {
    val client: OpenApiService = OpenApiService.getInstanceDefault()
}
