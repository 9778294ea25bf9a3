/*
 * Sends a POST to the VipUpgrade path with the level and waits for the response. It posts true to
 * upgradeLiveData when the response code is 0, and an error Result otherwise.
 */
package app.vip

import s.b.b.repo.ApiClientHolder
import app.network.api.ApiCall
import app.core.result.Result
import cn.lorriren.network.entity.NResponse
import cn.lorriren.network.entity.NVipUpgradeRequest
import cn.lorriren.network.entity.NVipUpgradeResponse
import app.util2.CommonUtils

internal fun upgradeVip(level: Int, viewModel: VipViewModel) {
    try {
        val client = ApiClientHolder().client
        val request = NVipUpgradeRequest(level.toLong())
        val builder = client.client.newRequest()
        builder.path("/sf/\${sourceFrom}/v4/VipUpgrade")
        builder.method(ApiCall.HttpMethod.POST)
        builder.body(request)
        val response: NResponse = CommonUtils.execute(builder.build(NVipUpgradeResponse::class.java))
        // Only code 0 counts as success; for any other code, for example 3, the posted error reads
        // "upgrade vip level failed! code = 3".
        if (response.code == 0) {
            viewModel.upgradeLiveData.postValue(Result(true))
        } else {
            val exception = IllegalStateException("upgrade vip level failed! code = ${response.code}")
            viewModel.upgradeLiveData.postValue(Result(exception))
        }
    } catch (e: Exception) {
        // Failures while building, sending or parsing the request land here and are posted too, so
        // a failed call still delivers a Result.
        viewModel.upgradeLiveData.postValue(Result(e))
    }
}
