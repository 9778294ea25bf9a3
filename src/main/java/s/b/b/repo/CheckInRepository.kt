package s.b.b.repo

import app.network.api.LorrirenApi

class CheckInRepository {
    /**
     * CheckInUseCase reaches the API through this client; no check-in state lives here.
     */
    val client: LorrirenApi = LorrirenApi.getDefaultInstance()
}
