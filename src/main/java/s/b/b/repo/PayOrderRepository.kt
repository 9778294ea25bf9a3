/*
 * Gives pay-order calls the default OpenApiService, taken when constructed.
 */
package s.b.b.repo

import app.network.api.OpenApiService

class PayOrderRepository {
    val client: OpenApiService = OpenApiService.getInstanceDefault()
}
