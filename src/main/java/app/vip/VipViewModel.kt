/*
 * Holds the membership payment state for the screen: the pay card list as an Rx stream, plus three
 * LiveData outputs for WeChat order details, Alipay encoded orders and upgrade results. The order
 * methods launch the helpers from their own files, and those helpers post to these LiveData fields
 * from a background thread. The companion object loads and sorts price cards. It also queries an
 * order's status, running that request synchronously and returning its data.
 */
package app.vip

import app.api.feedback.VipPriceQuery
import s.b.model.PayOrderInfo
import s.b.model.VipType
import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.core.result.Result
import app.error.ApiException
import app.util.executor.ExecutorHolder
import cn.lorriren.network.entity.NGetVipOrderStatusRequest
import cn.lorriren.network.entity.NGetVipOrderStatusResponse
import cn.lorriren.network.entity.NVipOrderStatus
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util2.CommonUtils
import app.coroutine.CoroutineHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

class VipViewModel : ViewModel() {

    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Each field carries either a value or an exception inside a Result, and is written with
     * postValue so the writers may run off the main thread.
     */
    val orderDetailsLiveData = MutableLiveData<Result<PayOrderInfo>>()
    val encodedOrderLiveData = MutableLiveData<Result<String>>()
    val upgradeLiveData = MutableLiveData<Result<Boolean>>()

    fun fetchPayCards(): Observable<List<VipType>> {
        // The seed value 0 only triggers the chain, and loadPayCards ignores it. Loading and
        // sorting run on the executor and delivery happens on the main thread; an ApiException
        // from loading reaches the subscriber's onError.
        return Observable.just(0)
                .map { loadPayCards(it) }
                .map { sortPayCards(this, it) }
                .subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /** Creates a WeChat Pay order off the main thread; the order or its error goes to orderDetailsLiveData. */
    fun createWxPayOrder(productId: String) {
        CoroutineHelper.launch { wxPayOrder(productId, this@VipViewModel) }
    }

    /** Creates an Alipay order off the main thread; the encoded order or its error goes to encodedOrderLiveData. */
    fun createAlipayOrder(productId: String) {
        CoroutineHelper.launch { alipayOrder(productId, this@VipViewModel) }
    }

    /** Upgrades the membership to the level; the outcome goes to upgradeLiveData. Blocks: call it off the main thread. */
    fun confirmUpgradeMember(level: Int) = upgradeVip(level, this)

    companion object {
        @Throws(ApiException::class)
        fun loadPayCards(t: Int): MutableList<VipType> {
            val cards = VipPriceQuery().fetchVipPrices().toMutableList()
            return cards
        }

        fun sortPayCards(viewModel: VipViewModel, input: MutableList<VipType>): List<VipType> {
            // Cards are keyed by type, so an entry with a null type is dropped, and for duplicate
            // types the later card replaces the earlier one.
            val vipTypeMap = HashMap<String, VipType>()
            val vipTypeList = mutableListOf<VipType>()

            for (vipTypeItem in input) {
                vipTypeItem.type?.let { vipTypeMap.put(it, vipTypeItem) }
            }
            // known types first in this order, all others after them
            val keys = arrayOf(
                    "basic",
                    "intermediate",
                    "senior")

            for (key in keys) {
                if (vipTypeMap.containsKey(key)) {
                    vipTypeMap[key]?.let { vipTypeList.add(it)
                        vipTypeMap.remove(key)}
                }
            }

            // For example, input types senior, gold, basic come out as basic, senior, gold. When
            // there are several unknown types, their relative order follows HashMap iteration, not
            // input order.
            vipTypeList.addAll(vipTypeMap.values)
            return vipTypeList
        }

        @Throws(ApiException::class)
        fun queryOrderStatus(orderId: String): NVipOrderStatus {
            return with(OpenApiService.getInstanceDefault()) {
                // A non-numeric orderId throws NumberFormatException here, which falls outside the
                // declared ApiException.
                val request = NGetVipOrderStatusRequest(orderId.toLong())
                val builder = client.newRequest()
                builder.path("/sf/\${sourceFrom}/v4/GetVipOrderStatus")
                builder.method = ApiCall.HttpMethod.POST
                builder.body(request)
                val response = CommonUtils.execute(builder.build(NGetVipOrderStatusResponse::class.java))
                // Throws NullPointerException when the response carries no data.
                response.data!!
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

}
