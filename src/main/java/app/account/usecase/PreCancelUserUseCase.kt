/*
 * Runs the first step of account cancellation by POSTing an empty NPreCancelUserRequest through
 * the passport sync service's API client.
 */
package app.account.usecase

import api.client.service.PassportSyncService
import app.network.api.ApiCall
import app.util2.CommonUtils
import cn.lorriren.network.entity.NPreCancelUserRequest
import cn.lorriren.network.entity.NPreCancelUserResponse

class PreCancelUserUseCase constructor(
    private val remoteAuthRepository: PassportSyncService,
) {

    /**
     * 用户注销第一步
     */
    fun preCancelUser(): Boolean {
        val apiClient = remoteAuthRepository.apiClient
        val request = NPreCancelUserRequest()
        val builder = apiClient
            .client
            .newRequest()
        builder.method = ApiCall.HttpMethod.POST
        builder.setPath("/sf/\${sourceFrom}/v4/PreCancelUser")
        builder.setBody(request)
        // The response is not read, and true is returned whenever execute returns. If execute
        // throws, the exception propagates to the caller.
        CommonUtils.execute(builder.build(NPreCancelUserResponse::class.java))
        return true
    }


}
