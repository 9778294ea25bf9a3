package app.vip

import app.api.repo.ApiClientHolder
import app.network.api.ApiRequest
import app.core.result.Result
import cn.lorriren.network.entity.NResponse
import cn.lorriren.network.entity.NVipUpgradeRequest
import cn.lorriren.network.entity.NVipUpgradeResponse
import app.util2.z_2

/**
 * Only response code 0 counts as success. Any other code becomes an IllegalStateException that
 * carries the code, and thrown exceptions are delivered the same way.
 */
internal fun upgradeVip(level: Int, viewModel: VipViewModel) {
    try {
        val client = ApiClientHolder().client
        val request = NVipUpgradeRequest(level.toLong())
        val builder = client.apiCall.newBuilder()
        builder.path("/sf/\${sourceFrom}/v4/VipUpgrade")
        builder.method(ApiRequest.Method.POST)
        builder.body(request)
        val response: NResponse = z_2.a(builder.build(NVipUpgradeResponse::class.java))
        if (response.code == 0) {
            viewModel.upgradeLiveData.a(Result(true))
        } else {
            val exception = IllegalStateException("upgrade vip level failed! code = ${response.code}")
            viewModel.upgradeLiveData.a(Result(exception))
        }
    } catch (e: Exception) {
        viewModel.upgradeLiveData.a(Result(e))
    }
}
