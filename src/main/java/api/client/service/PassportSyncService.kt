package api.client.service

import app.error.AppException
import app.network.api.ApiCall
import app.network.api.OpenApiClient
import app.util2.CommonUtils
import cn.lorriren.network.entity.NResponse

class PassportSyncService {
    private val apiClient = OpenApiClient.getOpenApiClient()

    @Throws(AppException::class)
    fun syncPassportUser() {
        val syncApi = apiClient.user.newBuilder().apply {
            path = "/sf/\${sourceFrom}/v4/SyncPassportUser"
            method = ApiCall.HttpMethod.POST
            body = Any()
        }
        CommonUtils.checkResponse(syncApi.execute(NResponse::class.java))
    }
}
