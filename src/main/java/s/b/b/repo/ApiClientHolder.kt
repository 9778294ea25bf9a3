package s.b.b.repo

import app.network.api.LorrirenApi

class ApiClientHolder {
    /**
     * Takes the client from LorrirenApi.getDefaultInstance() when this holder is constructed.
     */
    val client: LorrirenApi = LorrirenApi.getDefaultInstance()
}
