/*
 * Holds VIP plan helpers that order plan lists, fetch prices and query an order's status, plus a
 * CompositeDisposable that onCleared clears. The fetch methods call the network directly and
 * return their results to the caller; nothing in this class writes the LiveData fields.
 */
package app.vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.result.Result
import app.network.api.ApiCall
import app.network.api.OpenApiService
import s.b.model.PayOrderInfo
import s.b.model.VipType
import app.api.feedback.VipPriceQuery
import cn.lorriren.network.entity.NGetVipOrderStatusRequest
import cn.lorriren.network.entity.NGetVipOrderStatusResponse
import cn.lorriren.network.entity.NVipOrderStatus
import io.reactivex.disposables.CompositeDisposable
import app.util2.CommonUtils.checkResponse

class VipPlanViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    val plans = MutableLiveData<Result<PayOrderInfo>>()
    val orderStatus = MutableLiveData<Result<String>>()

    /**
     * Puts basic, intermediate and senior first, in that order, then every other plan in HashMap
     * order. Plans with a null type are dropped, and among plans sharing a type only the last is
     * kept. For example, types senior, x and basic give basic, senior, x.
     */
    fun sortPlans(types: List<VipType>): List<VipType> {
        val rst = mutableListOf<VipType>()
        val vipPlansMap =
            types.filter {
                it.type != null
            }.map {
                it.type!! to it
            }.toMap(HashMap())
        listOf(
            "basic",
            "intermediate",
            "senior"
        ).forEach {
            if (vipPlansMap.containsKey(it)) {
                val plan = vipPlansMap[it]!!
                rst.add(plan)
                vipPlansMap.remove(it)
            }
        }

        rst.addAll(vipPlansMap.values)

        return rst
    }

    /**
     * The argument is not used; prices come straight from VipPriceQuery.
     */
    fun fetchPlans(it: Int): List<VipType> {
        val plans = VipPriceQuery().fetchVipPrices()
        return plans
    }

    fun fetchOrderStatus(it: String): NVipOrderStatus {
        val api = OpenApiService.getInstance()
        // The order id must be numeric; toLong throws NumberFormatException otherwise.
        val body = NGetVipOrderStatusRequest(it.toLong())
        val request = api.client.newRequest()
        // The escaped dollar keeps the placeholder as literal text in the path instead of Kotlin
        // string interpolation.
        request.path("/sf/\${sourceFrom}/v4/GetVipOrderStatus")
        request.method = ApiCall.HttpMethod.POST
        request.body(body)
        val response = checkResponse(request.execute(NGetVipOrderStatusResponse::class.java))
        // Throws if the checked response carries no data.
        return response.data!!
    }

    init {
        MutableLiveData<Any>()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
