/*
 * Sends a POST to the passport-sync endpoint with an empty object body.
 */
package api.client.service

import app.error.EpException
import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.util2.CommonUtils
import cn.lorriren.network.entity.NResponse

class PassportSyncService {
    val apiClient = OpenApiService.getInstance()

    @Throws(EpException::class)
    fun syncPassportUser() {
        val syncApi = apiClient.client.newRequest().apply {
            // The escaped dollar keeps ${sourceFrom} literal in the path rather than interpolating
            // it.
            path = "/sf/\${sourceFrom}/v4/SyncPassportUser"
            method = ApiCall.HttpMethod.POST
            body = Any()
        }
        // The checked response is discarded; only an exception signals failure.
        CommonUtils.checkResponse(syncApi.build(NResponse::class.java))
    }
}
