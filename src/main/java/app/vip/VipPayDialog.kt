/*
 * Bottom sheet that pays for one VipTabFragment.PayCard through WeChat Pay or Alipay and then
 * opens a result page. onCreateDialog binds the views and observes two VipPlanViewModel LiveData
 * values: plans feeds onWxPrepayResult and orderStatus feeds onAliPrepayResult. Tapping pay
 * launches the order coroutine for the selected channel. WeChat outcomes come back through
 * WXPayEntryActivity.sResult; Alipay outcomes come from a blocking PayTask on a worker thread,
 * posted back through the main-looper handler. On success the order status is polled and
 * PayResultActivity opened, while failures along the way go to reportPayFailure for analytics.
 */
package app.vip

import account.entity.UserProfileManager
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import app.coroutine.CoroutineHelper
import app.core.result.Result
import app.error.EpException
import app.events.Monitor
import s.b.model.PayOrderInfo
import app.space.ui2.SpaceBottomSheetDialog
import app.space.ui2.SpaceNavigatorProxy
import app.util.executor.ExecutorHolder
import app.util2.ToastUtils
import app.util3.AppUtils
import app.util3.Logger2
import cn.lorriren.lite.ui.vip.PayResultActivity
import cn.lorriren.network.entity.NVipOrderStatus
import cn.lorriren.standard.ui.widget.CheckableLinearLayout
import cn.lorriren.user.domain.entity.Profile
import com.alipay.sdk.app.PayTask
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.lifecycle.ViewModelProvider
import org.json.JSONException
import org.json.JSONObject
import sdk.config.WxAppService
import lorriren.ServiceLocator2
import tc.lorriren.R
import tc.lorriren.wxapi.WXPayEntryActivity
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class VipPayDialog(private val fragment: VipTabFragment, private val payCard: VipTabFragment.PayCard) :
    SpaceBottomSheetDialog() {
    /**
     * Defaults to WX_PAY, which matches wxPayItem being checked at the end of onCreateDialog.
     */
    private var selectedChannel = PayChannel.WX_PAY
    private lateinit var wxPayItem: CheckableLinearLayout
    private lateinit var aliPayItem: CheckableLinearLayout
    private lateinit var payButton: Button
    private lateinit var viewModel: VipPlanViewModel
    private lateinit var behavior: BottomSheetBehavior<*>
    private lateinit var closeButton: ImageView
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val profile: Profile = UserProfileManager.getProfile()
    /**
     * Read from the fragment in onCreateDialog; each of its fields may be null and is passed to
     * every analytics call.
     */
    private var orderInfo: VipTabFragment.PurchaseParams? = null

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val contentView = View.inflate(context, R.layout.vip_pay, null)
        viewModel = ViewModelProvider(this).get(VipPlanViewModel::class.java)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Fetches and sorts the plans on the ExecutorHolder executor, then delivers them on the
        // main thread; errors reach only the debug log.
        val fetchData = io.reactivex.Observable.just(0)
            .map(viewModel::fetchPlans)
            .map { plans -> viewModel.sortPlans(plans) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ plans -> this.onProductsLoaded(plans) }) { t: Throwable -> logPayError(t) }
        disposables.add(fetchData)
        orderInfo = fragment.getPurchaseParams()
        wxPayItem = contentView.findViewById(R.id.wx_pay)
        aliPayItem = contentView.findViewById(R.id.ali_pay)
        payButton = contentView.findViewById(R.id.vip_pay_btn)
        closeButton = contentView.findViewById(R.id.close_btn)
        // The label is built from payCard.price, so a price of 30 shows 30 between the two text
        // parts.
        val payText = "确认支付 " + payCard.price + " 元"
        payButton.text = payText
        wxPayItem.setCallback { checked: Boolean -> this.onWxPayChecked(checked) }
        aliPayItem.setCallback { checked: Boolean -> this.onAliPayChecked(checked) }
        payButton.setOnClickListener { view: View -> this.onPayClicked(view) }
        closeButton.setOnClickListener { view: View? -> this.dismissDialog(dialog, view) }
        // The plans LiveData carries the WeChat prepay Result here; a null emission throws at the
        // !!.
        viewModel.plans.observe(this) { result ->
            this.onWxPrepayResult(
                result!!
            )
        }
        // orderStatus carries the Result holding the Alipay order string handed to PayTask.
        viewModel.orderStatus.observe(
            this
        ) { result -> this.onAliPrepayResult(result!!) }
        // Checking the WeChat item runs its callback, which unchecks Alipay and sets WX_PAY.
        wxPayItem.setChecked(true)

        val view = contentView.parent as View
        behavior = BottomSheetBehavior.from(view)
        // Peek height is two thirds of the screen height, e.g. a 1920 px screen gives 1280.
        behavior.peekHeight = ToastUtils.getScreenHeight() * 2 / 3

        (contentView.parent as View).setOnTouchListener(null)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Observers are removed before dispose so no late prepay result runs against a dismissed
        // dialog.
        viewModel.plans.removeObservers(this)
        viewModel.orderStatus.removeObservers(this)
        disposables.dispose()
        super.onDismiss(dialog)
    }

    private fun onProductsLoaded(plans: List<*>) {
    }

    /**
     * The two items behave as a radio pair. The channel assignment comes last, so it wins even if
     * unchecking the other item fires that item's callback.
     */
    private fun onAliPayChecked(status: Boolean) {
        if (status) {
            wxPayItem.setChecked(false)
        }
        selectedChannel = PayChannel.ALI_PAY
    }

    private fun onWxPayChecked(status: Boolean) {
        if (status) {
            aliPayItem.setChecked(false)
        }
        selectedChannel = PayChannel.WX_PAY
    }

    /**
     * PayTask blocks, so on success startAliPay runs on a new thread. On error, an EpException
     * shows its humanMsg and any other error shows its raw message. The dialog is dismissed in
     * every branch.
     */
    private fun onAliPrepayResult(payResult: Result<String>) {
        if (payResult.hasValue()) {
            val order = payResult.value!!
            Thread {
                this.startAliPay(
                    order
                )
            }.start()
        } else {
            val error: Throwable? = payResult.error
            if (error is EpException) {
                ToastUtils.showToastMessage(this.activity, error.humanMsg)
                reportPayFailure(false, error.message)
            } else {
                ToastUtils.showToastMessage(
                    this.activity,
                    if (error == null) null else error.message
                )
                reportPayFailure(false, error?.message)
            }
        }
        this.dismiss()
    }

    /**
     * Moves Alipay outcomes from the worker thread in startAliPay back to the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * cancelPayPopUp, showTNT and payTOGO show the same toast; startAliPay picks one per branch:
     * JSON failure, code "6001", or any other code.
     */
    private fun cancelPayPopUp() {
        val text = "支付取消!"
        ToastUtils.showToastMessage(fragment.activity, text)
    }

    private fun showTNT() {
        val text = "支付取消!"
        ToastUtils.showToastMessage(fragment.activity, text)
    }

    private fun payTOGO() {
        val text = "支付取消!"
        ToastUtils.showToastMessage(fragment.activity, text)
    }

    /**
     * On success, the PayReq is filled from the server order, and the dialog subscribes to sResult
     * before sending so the reply cannot be missed. The dialog is dismissed right after sending,
     * before WeChat answers, so later steps go through fragment.activity.
     */
    private fun onWxPrepayResult(payResult: Result<PayOrderInfo>) {
        if (payResult.hasValue()) {
            val order: PayOrderInfo = payResult.value!!
            val r = Consumer<Boolean> { result: Boolean ->
                onWxPayResult(
                    payResult,
                    result
                )
            }
            val req = PayReq()
            req.appId = order.appId
            req.partnerId = "YOUR_WECHAT_PARTNER_ID"
            req.prepayId = order.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = order.nonceStr
            req.timeStamp = order.timeStamp
            req.sign = order.sign
            // The one-slot array lets the subscribe lambda reach the Disposable that is only
            // assigned once subscribe returns.
            val ds = arrayOfNulls<io.reactivex.disposables.Disposable>(1)
            ds[0] = WXPayEntryActivity.sResult.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { next: Boolean -> notifyAndDispose(r, ds, next) }
            val service: WxAppService? =
                ServiceLocator2.getService(WxAppService::class.java)
            // The request is sent only when a WxAppService is registered with a non-empty appId.
            // Otherwise only a toast is shown and the sResult subscription above is disposed.
            if (service != null && !TextUtils.isEmpty(service.appId)) {
                val api = WXAPIFactory.createWXAPI(context, service.appId)
                api.sendReq(req)
            } else {
                ToastUtils.showToastMessage(context, "微信支付调用失败！")
                ds[0]?.dispose()
            }
        } else {
            val error: Throwable? = payResult.error
            if (error is EpException) {
                ToastUtils.showToastMessage(this.activity, error.humanMsg)
                reportPayFailure(true, error.message)
            } else {
                ToastUtils.showToastMessage(
                    this.activity,
                    if (error == null) null else error.message
                )
                reportPayFailure(true, error?.message)
            }
        }
        this.dismiss()
    }

    /**
     * true polls the status of this prepay's orderId; false shows the cancel toast and reports a
     * WeChat failure.
     */
    private fun onWxPayResult(payResult: Result<PayOrderInfo>, result: Boolean) {
        if (result) {
            pollOrderStatus(payResult.value!!.orderId, true)
        } else {
            val text = "支付取消!"
            ToastUtils.showToastMessage(fragment.activity, text)
            reportPayFailure(true, text)
        }
    }

    /**
     * The order coroutine starts only if the payment app is present, otherwise a toast is shown.
     * payType is still set, and confirmBuy is logged even when nothing was launched.
     */
    private fun onPayClicked(target: View) {
        val payType: String
        when (selectedChannel) {
            PayChannel.WX_PAY -> {
                if (AppUtils.isWeChatInstalled(context)) {
                    CoroutineHelper.launch {
                        WxPayOrderCoroutine2(
                            payCard.productId,
                            viewModel,
                        ).run()
                    }
                } else {
                    ToastUtils.showToastMessage(context, "请先安装微信")
                }
                payType = "WeChatPay"
            }

            PayChannel.ALI_PAY -> {
                if (AppUtils.canOpenAlipay(context)) {
                    CoroutineHelper.launch {
                        AlipayOrderCoroutine2(
                            payCard.productId,
                            viewModel
                        ).run()
                    }
                } else {
                    ToastUtils.showToastMessage(context, "请先安装支付宝")
                }

                payType = "AliPay"
            }
        }
        Monitor.logGroup38(
            "confirmBuy",
            payCard.title,
            Profile.vipLevelHumanStringEng(profile.vipLevel),
            payCard.price.toFloat(),
            payType,
            payCard.productId,
            Profile.vipLevelHumanStringEng(payCard.vipLevel),
            orderInfo?.elementType,
            orderInfo?.elementId,
            orderInfo?.elementName,
            orderInfo?.fromPage
        )
    }

    private fun onAliOrderPaid(orderId: String) {
        pollOrderStatus(orderId, false)
    }

    /**
     * The !! throws on null; the Rx error handlers here always pass a Throwable.
     */
    private fun logPayError(it: Throwable?) {
        Logger2.debug("PayActivity", it!!.message)
    }

    private fun dismissDialog(dialog: BottomSheetDialog?, view: View?) {
        dialog!!.dismiss()
    }

    enum class PayChannel {
        WX_PAY,
        ALI_PAY,
    }

    /**
     * Forwards the first WeChat result, then disposes the subscription so later sResult emissions
     * skip this dialog.
     */
    private fun notifyAndDispose(
        r: Consumer<Boolean>,
        ds: Array<io.reactivex.disposables.Disposable?>,
        next: Boolean,
    ) {
        r.accept(next)
        ds[0]?.dispose()
    }

    /**
     * Runs on a worker thread because payV2 blocks until Alipay returns. Code "9000" takes the
     * success branch, reading out_trade_no from alipay_trade_app_pay_response in the result JSON.
     * reportPayFailure is called from this worker thread, while the toasts are posted to the
     * handler.
     */
    private fun startAliPay(orderId: String) {
        val payTask = PayTask(fragment.activity)
        val payResult = payTask.payV2(orderId, true)
        val resultCode = payResult["resultStatus"]
        if (TextUtils.equals(resultCode, "9000")) {
            val result = payResult["result"]
            // 支付成功
            try {
                val resultObj = JSONObject(result)
                val payResp = resultObj.optJSONObject("alipay_trade_app_pay_response")
                val orderNo = payResp.getString("out_trade_no")
                handler.post { onAliOrderPaid(orderNo) }
            } catch (e: JSONException) {
                e.printStackTrace()
                handler.post { cancelPayPopUp() }
                reportPayFailure(false, e.message)
            }
        } else if ("6001" == resultCode) {
            // 用户取消
            handler.post { showTNT() }
            reportPayFailure(false, resultCode)
        } else {
            // 其他
            handler.post { payTOGO() }
            reportPayFailure(false, resultCode)
        }
    }

    /**
     * The one-second delay runs fetchOrderStatus on the computation scheduler. retry(3)
     * resubscribes the whole chain, delay included, so there are up to four fetches one second
     * apart. A final error is only logged.
     */
    private fun pollOrderStatus(orderId: String, isWeChat: Boolean) {
        io.reactivex.Observable.just(orderId)
            .delay(1L, TimeUnit.SECONDS)
            .map(viewModel::fetchOrderStatus)
            .retry(3L)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ status: NVipOrderStatus -> showBuyResultPage(isWeChat, status) }) { t: Throwable -> logPayError(t) }
    }

    private fun showBuyResultPage(isWeChat: Boolean, status: NVipOrderStatus) {
        // Only status 1 counts as failure; 0, 2 or any other value opens the page as a success.
        val success = status.status != 1L
        val intent: Intent = PayResultActivity.createIntent(payCard.price, success)
        val context: Context = fragment.requireContext()
        // When no navigator delegate is set, no page opens, but the event below is still logged.
        SpaceNavigatorProxy.delegate?.openIntent(context, intent)


        Monitor.logGroup38(
            "showBuyResultPage",
            payCard.title,
            Profile.vipLevelHumanStringEng(profile.vipLevel),
            payCard.price.toFloat(),
            if (isWeChat) "WeChatPay" else "Alipay",
            if (success) "success" else "fail",
            "",
            payCard.productId,
            Profile.vipLevelHumanStringEng(payCard.vipLevel),
            orderInfo?.elementType,
            orderInfo?.elementId,
            orderInfo?.elementName,
            orderInfo?.fromPage
        )
    }

    /**
     * Logs the same showBuyResultPage event as a real result, with "fail" and the message, or ""
     * when null, in the slot that showBuyResultPage leaves empty.
     */
    private fun reportPayFailure(isWeChat: Boolean, message: String?) {


        Monitor.logGroup38(
            "showBuyResultPage",
            payCard.title,
            Profile.vipLevelHumanStringEng(profile.vipLevel),
            payCard.price.toFloat(),
            if (isWeChat) "WeChatPay" else "Alipay",
            "fail",
            message ?: "",
            payCard.productId,
            Profile.vipLevelHumanStringEng(payCard.vipLevel),
            orderInfo?.elementType,
            orderInfo?.elementId,
            orderInfo?.elementName,
            orderInfo?.fromPage
        )
    }
}
