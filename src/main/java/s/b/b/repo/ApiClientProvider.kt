package s.b.b.repo

import app.network.api.LorrirenApi

class ApiClientProvider {
    /**
     * The client is fetched from getDefaultInstance() once per provider instance.
     */
    val client : LorrirenApi = LorrirenApi.getDefaultInstance()
}
