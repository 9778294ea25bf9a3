package s.b.b.repo

import app.network.api.LorrirenApi

class PayOrderRepository {
    /**
     * Both pay order use cases reach the API through this client.
     */
    val client: LorrirenApi = LorrirenApi.getDefaultInstance()
}
