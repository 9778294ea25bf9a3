/*
 * Shows a list of VIP prices, lets the user pick one price and a payment method, runs a WeChat or
 * Alipay payment and then opens a result page. onCreate fills one shared price list from the
 * intent extras, hands it to ItemAdapter and wires the buttons. The adapter's selectedIndex is the
 * single selection that the pay button, the renewal tip and every analytics report read. Pressing
 * pay asks VipViewModel for an order, and the two LiveData observers in onCreate start the
 * matching SDK call. After the SDK reports success, queryOrderStatus checks the order with the
 * server before PayResultActivity opens.
 */
package cn.lorriren.lite.ui.vip

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import account.entity.UserProfileManager.currentUser
import app.home.ResourceIds
import app.vip.VipViewModel
import s.b.model.PayOrderInfo
import lorriren.model.api.response.NVipType.NPrice
import app.util3.AppUtils
import app.util3.Logger2
import app.error.EpException
import app.events.Monitor
import cn.lorriren.network.entity.NVipOrderStatus
import cn.lorriren.presentation.base.AbsToolbarActivity
import app.space.ui2.SpaceNavigatorProxy
import app.core.result.Result
import cn.lorriren.standard.ui.widget.CheckableLinearLayout
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.user.domain.entity.Profile

import com.alipay.sdk.app.PayTask
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util2.CommonUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import lorriren.ServiceLocator2
import sdk.config.WxAppService

import tc.lorriren.R
import tc.lorriren.wxapi.WXPayEntryActivity

class PayActivity : AbsToolbarActivity() {

    @BindView(R.id.pay_licence)
    lateinit var licenceView: View

    @BindView(R.id.action_btn)
    lateinit var actionButton: Button

    @BindView(R.id.renewal_layout)
    lateinit var renewalLayout: CheckableLinearLayout

    @BindView(R.id.wxpay_layout)
    lateinit var wxPayLayout: CheckableLinearLayout

    @BindView(R.id.alipay_layout)
    lateinit var aliPayLayout: CheckableLinearLayout

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.tv_renewal)
    lateinit var tvRenewal: TextView

    private lateinit var itemAdapter: PayActivity.ItemAdapter

    /**
     * Subscription prices come first and regular prices after them. This order is set once in
     * onCreate and is the index space that selectedIndex refers to.
     */
    private val prices: MutableList<NPrice> = ArrayList()
    private var vipType = 0

    private lateinit var viewModel: VipViewModel
    private lateinit var profile: Profile
    private lateinit var loadingHelper: LoadingHelper

    /**
     * Lets startAlipay, which runs on a worker thread, hand its UI work back to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        viewModel = ViewModelProvider(this).get(VipViewModel::class.java)
        ButterKnife.bind(this)
        profile = currentUser()
        // The spinner is shown while an order is created or a status is queried. Each observer or
        // subscriber hides it again when it fires.
        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading).apply {
            attachToCenter(findViewById<FrameLayout>(ResourceIds.ll_pay))
        }

        title = intent.getStringExtra("extra_title")
        vipType = intent.getIntExtra("extra_type", 0)
        // Month, quarter and year durations get continuous-subscription labels; any other name is
        // kept as it is.
        val subPrices =
            intent.getParcelableArrayExtra("extra_sub_prices")
        if (subPrices != null) {
            for (it in subPrices) {
                val price = it as NPrice
                when (price.name) {
                    "1个月" -> price.name = "连续包月"
                    "3个月" -> price.name = "连续包季"
                    "12个月" -> price.name = "连续包年"
                    else -> {
                    }
                }
                prices.add(price)
            }
        }

        // This extra is required: a missing array throws NullPointerException here.
        for (it in intent.getParcelableArrayExtra("extra_data")!!) {
            prices.add(it as NPrice)
        }

        recyclerView.addItemDecoration(SpacingDecoration())

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)

        // The renewal row is hidden but checked. Its click handler only rebinds the same list and
        // refreshes the tip.
        renewalLayout.visibility = View.GONE
        renewalLayout.isChecked = true

        itemAdapter = ItemAdapter(prices)
        recyclerView.setAdapter(itemAdapter)
        recyclerView.setItemAnimator(null)
        // Must run after itemAdapter is set, because the tip reads the selected price.
        updateRenewalTip()

        renewalLayout.setOnClickListener {
            renewalLayout.toggle()
            itemAdapter.setPrices(prices)
            updateRenewalTip()
        }

        actionButton.setOnClickListener {
            // method is set even when the payment app is missing and no order is created, so
            // confirmBuy is reported on every press.
            val method: String
            if (wxPayLayout.isChecked) {
                if (!AppUtils.isWeChatInstalled(this)) {
                    CommonUtils.showToast(this, "请先安装微信")
                } else {
                    loadingHelper.playAndShowAnimation()
                    viewModel.createWxPayOrder(itemAdapter.selectedProductId)
                }
                method = WX
            } else {
                if (!AppUtils.canOpenAlipay(this)) {
                    CommonUtils.showToast(this, "请先安装支付宝")
                } else {
                    loadingHelper.playAndShowAnimation()
                    viewModel.createAlipayOrder(itemAdapter.selectedProductId)
                }
                method = ALI
            }

            // Reports the title, the user's VIP level, the price as a float, the method, the
            // product id and the target VIP level, in that order.
            Monitor.report(CONFIRM_BUY,
                itemAdapter.selectedTitle,
                Profile.vipLevelHumanStringEng(profile.vipLevel),
                itemAdapter.selectedPrice.toFloat(),
                method,
                itemAdapter.selectedProductId,
                Profile.vipLevelHumanStringEng(vipType))
        }

        licenceView.setOnClickListener {
            val uri = Uri.parse("https://web.example/policies/member_privacy.html")
            SpaceNavigatorProxy.delegate?.openWebUrl(it.context, uri)
        }
        // Checking one layout unchecks the other, but unchecking one does not check the other.
        // With neither checked, a press takes the Alipay branch.
        wxPayLayout.setCallback { isChecked ->
            if (isChecked) {
                aliPayLayout.setChecked(false)
            }
        }
        aliPayLayout.setCallback { isChecked ->
            if (isChecked) {
                wxPayLayout.setChecked(false)
            }
        }

        // default pay wechat
        wxPayLayout.isChecked = true
        wxPayLayout.visibility = View.VISIBLE

        // Handles the WeChat order: it builds a PayReq from the server's fields, listens for the
        // result and sends the request to WeChat.
        viewModel.orderDetailsLiveData.observe(this, Observer<Result<PayOrderInfo>> {
            loadingHelper.pauseAnimationAndDismiss()

            if (it!!.hasValue()) {
                val data =
                    it.value as PayOrderInfo

                val consumer = Consumer<Boolean> { isSuccess ->
                    onWxPayFinished(it, isSuccess)
                }

                val payReq = PayReq()
                payReq.appId = data.appId
                payReq.partnerId = "YOUR_WECHAT_PARTNER_ID"
                payReq.prepayId = data.prepayId
                payReq.packageValue = "Sign=WXPay"
                payReq.nonceStr = data.nonceStr
                payReq.timeStamp = data.timeStamp
                payReq.sign = data.sign

                // the subscription disposes itself after the first pay result
                val subscriptionArray = arrayOfNulls<Disposable>(1)

                // The subscription is made before sendReq so that a result pushed by
                // WXPayEntryActivity is not missed. The first result goes to onWxPayFinished.
                val disposable = WXPayEntryActivity.sResult
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { payResult ->
                        consumer.accept(payResult)
                        // The slot is still null only if a result arrives before the assignment
                        // below; in that case the subscription stays open.
                        if (subscriptionArray[0] != null) {
                            subscriptionArray[0]!!.dispose()
                        }
                    })
                subscriptionArray[0] = disposable


                val effectPhotoPreparer = ServiceLocator2
                    .getService(WxAppService::class.java)
                // The request is sent only when WxAppService exists and has a non-empty app id;
                // otherwise a failure toast is shown.
                if (effectPhotoPreparer != null && !TextUtils.isEmpty(effectPhotoPreparer.getAppId())) {
                    val msgApi = WXAPIFactory.createWXAPI(this, effectPhotoPreparer.getAppId())
                    msgApi.sendReq(payReq)
                } else {
                    CommonUtils.showToast(this, "微信支付调用失败！")
                }
            } else {
                // EpException shows its humanMsg and other errors show the raw message. Both are
                // reported as failures under the WeChat label.
                val throwable = it.error
                if (throwable is EpException) {
                    CommonUtils.showToast(this, throwable.humanMsg)
                    reportBuyResult(true, throwable.message)
                } else {
                    CommonUtils.showToast(this, throwable?.message)
                    reportBuyResult(true, throwable?.message)
                }
            }
        })

        // The !! assumes the LiveData never emits null.
        viewModel.encodedOrderLiveData
            .observe(this, Observer<Result<String>> { orderData -> onAlipayOrderResult(orderData!!) })

        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onCreate", false)
    }

    private fun onPayCancelled() {
        CommonUtils.showToast(this, "支付取消!")
    }

    /**
     * 微信支付结果
     */
    private fun onWxPayFinished(orderInfo: Result<PayOrderInfo>, isSuccess: Boolean) {
        if (isSuccess) {
            // A successful WeChat result only starts the server check; the result page opens after
            // that check.
            queryOrderStatus((orderInfo.value as PayOrderInfo).orderId, true)
        } else {
            onPayCancelled()
            reportBuyResult(true, "支付取消!")
        }
    }

    /**
     * 利用订单id查询订单状态
     */
    private fun queryOrderStatus(orderId: String, isWxPay: Boolean) {

        loadingHelper.playAndShowAnimation()

        // The query runs when the chain is subscribed and its result is delayed by one second. A
        // failure resubscribes up to three more times, so there are at most four attempts.
        Observable.just(orderId)
            .map { VipViewModel.queryOrderStatus(it) }
            .delay(1L, TimeUnit.SECONDS)
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<NVipOrderStatus> { status ->

                loadingHelper.pauseAnimationAndDismiss()

                // Status 1 opens the success page. Any other value, including 0, opens the failure
                // page.
                val isOrderFail = status.status != 1L
                val intent = PayResultActivity.createIntent(itemAdapter.selectedPrice, isOrderFail)
                SpaceNavigatorProxy.delegate?.openIntent(this, intent)

                Monitor.report(SHOW_BUY_RESULT_PAGE,
                    itemAdapter.selectedTitle,
                    Profile.vipLevelHumanStringEng(profile.vipLevel),
                    itemAdapter.selectedPrice.toFloat(),
                    if (isWxPay) WX else "Alipay",
                    "success",
                    "",
                    itemAdapter.selectedProductId,
                    Profile.vipLevelHumanStringEng(vipType))

            }, Consumer { throwable ->

                loadingHelper.pauseAnimationAndDismiss()

                // When every retry fails, the spinner is hidden and the error is logged; no page
                // opens.
                Logger2.debug("PayActivity", throwable.message)
            })
    }

    /**
     * 阿里支付回调
     */
    private fun onAlipayOrderResult(orderData: Result<String>) {
        loadingHelper.pauseAnimationAndDismiss()
        if (orderData.hasValue()) {
            val orderInfo = orderData.value!!
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the
            // main thread.
            val alipayRunnable = Runnable { startAlipay(orderInfo) }
            Thread(alipayRunnable).start()
        } else {
            val throwable = orderData.error
            if (throwable is EpException) {
                CommonUtils.showToast(this, throwable.humanMsg)
                reportBuyResult(false, throwable.message)
            } else {
                CommonUtils.showToast(this, throwable?.message)
                reportBuyResult(false, throwable?.message)
            }
        }
    }

    private fun startAlipay(orderInfo: String) {
        val alipay = PayTask(this@PayActivity)
        val result = alipay.payV2(orderInfo, true)

        // 9000 leads to parsing and a status query, 6001 to the Alipay cancel toast, and any other
        // value, including null, to the generic cancel toast. UI calls are posted because this
        // runs on the worker thread.
        val resultStatus = result["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
            val orderResp = result["result"]
            try {
                // out_trade_no becomes the order id that is queried. If the key is missing, a
                // JSONException is thrown and handled as a failed payment.
                val jsonObject = JSONObject(orderResp!!)
                val responseJSON =
                    jsonObject.optJSONObject("alipay_trade_app_pay_response")
                val orderId = responseJSON.getString("out_trade_no")
                handler.post { queryOrderStatus(orderId, false) }
            } catch (e: JSONException) {
                e.printStackTrace()
                handler.post { this.onPayCancelled() }
                reportBuyResult(false, e.message)
            }

        } else if ("6001" == resultStatus) {
            handler.post { this.onAlipayCancelled() }
            reportBuyResult(false, resultStatus)
        } else {
            handler.post { this.onPayCancelled() }
            reportBuyResult(false, resultStatus)
        }
    }

    private fun onAlipayCancelled() {
        CommonUtils.showToast(this, "支付取消!")
    }

    private fun updateRenewalTip() {
        val cycle = itemAdapter
            .prices[itemAdapter.selectedIndex].duration
        val period: String
        // A duration of 0 uses the title as the period. Otherwise the duration is integer-divided
        // by 2592000: 7776000 gives "3", and 31536000 gives "12".
        if (cycle == 0L) {
            period = itemAdapter.selectedTitle
        } else {
            period = (cycle.toInt() / (30 * 24 * 60 * 60)).toString()
        }

        tvRenewal.text = resources.getString(R.string.member_renewal_tip, period)
    }

    /**
     * isWxPay only picks the method label, and a null errorMsg is reported as an empty string.
     */
    private fun reportBuyResult(isWxPay: Boolean, errorMsg: String?) {
        Monitor.report(SHOW_BUY_RESULT_PAGE,
            itemAdapter.selectedTitle,
            Profile.vipLevelHumanStringEng(profile.vipLevel),
            itemAdapter.selectedPrice.toFloat(),
            if (isWxPay) WX else "Alipay",
            "fail",
            errorMsg ?: "",
            itemAdapter.selectedProductId,
            Profile.vipLevelHumanStringEng(vipType))
    }

    /**
     * ButterKnife fills these views in init, through the generated binding.
     */
    class TimeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.title)
        lateinit var titleView: TextView

        @BindView(R.id.price)
        lateinit var priceView: TextView

        @BindView(R.id.ori_price)
        lateinit var oriPriceView: TextView

        @BindView(R.id.root)
        lateinit var itemRootView: CheckableLinearLayout

        @BindView(R.id.tv_promotion_desc)
        lateinit var promotionDescView: TextView


        init {
            ButterKnife.bind(this, itemView)
        }

    }

    /**
     * Single-choice adapter. It is inner so that selection changes can update the activity's
     * button and renewal tip.
     */
    inner class ItemAdapter(var prices: MutableList<NPrice>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds -1 only until init sets it to 0. The selected getters need a valid index and a
         * non-null productId and name.
         */
        var selectedIndex = -1

        private val handler = Handler(Looper.getMainLooper())

        val selectedProductId: String
            get() = prices[selectedIndex].productId!!

        val selectedTitle: String
            get() = prices[selectedIndex].name!!

        val selectedPrice: String
            get() = getDisplayPrice(prices[selectedIndex])

        override fun getItemCount(): Int {
            return prices.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pay_time, parent, false)
            return TimeItemHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = prices[position]
            val timeItemHolder = holder as TimeItemHolder
            timeItemHolder.titleView.setText(item.name)
            timeItemHolder.priceView.setText("￥" + getDisplayPrice(item))

            // The original price is struck through. INVISIBLE keeps its space in the row, while
            // the promotion text below uses GONE and collapses.
            if (!TextUtils.isEmpty(item.originPrice)) {
                timeItemHolder.oriPriceView.visibility = View.VISIBLE
                timeItemHolder.oriPriceView.setText(item.originPrice)
                val oriPriceStr = "￥" + item.originPrice
                val spannableBuilder = SpannableStringBuilder()
                val span = StrikethroughSpan()
                spannableBuilder.append(oriPriceStr)
                spannableBuilder.setSpan(span, 0, spannableBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                timeItemHolder.oriPriceView.setText(spannableBuilder, TextView.BufferType.EDITABLE)
            } else {
                timeItemHolder.oriPriceView.visibility = View.INVISIBLE
            }

            if (!TextUtils.isEmpty(item.promotionDesc)) {
                timeItemHolder.promotionDescView.visibility = View.VISIBLE
                timeItemHolder.promotionDescView.setText(item.promotionDesc)
            } else {
                timeItemHolder.promotionDescView.visibility = View.GONE
            }

            // The callback is cleared before isChecked is set, so binding a row is not taken as a
            // user selection. The callback for this position is attached afterwards.
            timeItemHolder.itemRootView.setCallback(null)
            timeItemHolder.itemRootView.isChecked = selectedIndex == position
            timeItemHolder.itemRootView
                .setCallback { isChecked -> onItemChecked(position, item, isChecked) }
        }

        private fun getDisplayPrice(item: NPrice): String {
            // "12.00" is shown as it is. An empty promotion price, "0" or "0.00" falls back to
            // currentPrice. A non-numeric promotion price throws NumberFormatException.
            return (if (!TextUtils.isEmpty(item.promotionPrice) && java.lang.Float.parseFloat(item.promotionPrice!!) != 0f) {
                item.promotionPrice
            } else {
                item.currentPrice
            })!!
        }

        private fun onItemChecked(position: Int, item: NPrice, isChecked: Boolean) {
            // Posting moves the selection change out of the checkable's callback, so
            // notifyItemChanged is not called while the RecyclerView may be binding or laying out.
            handler.post { onItemSelectionChanged(isChecked, position, item) }
        }

        private fun onItemSelectionChanged(
            isChecked: Boolean,
            position: Int,
            item: NPrice
        ) {
            // Unchecking is ignored. Only the previous row is refreshed, because the new row has
            // already checked itself and the rebind of the old row clears its check.
            if (isChecked) {
                val prevSelectedIndex = selectedIndex
                selectedIndex = position
                notifyItemChanged(prevSelectedIndex)
                updateConfirmButton("￥" + getDisplayPrice(item))
                updateRenewalTip()
            }
        }

        /**
         * Keeps selectedIndex, so the new list needs more than selectedIndex entries.
         */
        internal fun setPrices(prices: MutableList<NPrice>) {
            this.prices = prices
            val item = prices[selectedIndex]
            updateConfirmButton("￥" + getDisplayPrice(item))
            notifyDataSetChanged()
        }

        /**
         * Starts from a copy of the list, so later changes to the activity's list show only when
         * setPrices is called again. An empty list throws at prices[0].
         */
        init {
            selectedIndex = 0
            setPrices(prices.toMutableList())
        }
    }

    private fun updateConfirmButton(price: String) {
        actionButton.text = "确认支付 $price"
    }

    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds a 12dp top gap to every row, including the first.
            outRect.set(
                0, view.resources
                    .getDimensionPixelSize(R.dimen.dp12), 0, 0
            )
        }
    }


    override fun onResume() {
        // Each trace call marks the start (true) or end (false) of the lifecycle callback.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Method labels sent with confirmBuy and with the WeChat failure reports.
         */
        internal const val WX = "WeChatPay"
        internal const val ALI = "AliPay"

        internal const val SHOW_BUY_RESULT_PAGE = "showBuyResultPage"
        internal const val CONFIRM_BUY = "confirmBuy"
    }
}
