/*
 * Parses a scanned QR payload as JSON and routes it by code type. Type 0 binds the content as a
 * key through the account manager, and once the bound subject emits a scan response, the login
 * check opens on the main thread. Type 1 goes straight to the caller's callback. Errors from the
 * subject become an error notice for the user.
 */
package app.barcode

import account.entity.ScanQrCodeResp
import android.content.Context
import app.account.usecase.WechatBinder
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceNavigatorProxy
import app.util.executor.ExecutorHolder
import app.util3.JsonUtils
import app.util3.Logger2
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.user.domain.entity.QrCodeData
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Consumer

object QrCodeHelper {

    fun scanQrCode(
        context: Context,
        result: String,
        onResult: ((QrCodeData) -> Unit)?
    ) {
        // A payload that doesn't parse throws IllegalArgumentException to the caller before any
        // branch runs.
        val qrCodeData = JsonUtils.fromJson(result, QrCodeData::class.java)
            ?: throw IllegalArgumentException()

        // Code types other than 0 and 1 fall through with no effect, and onResult is invoked only
        // for type 1.
        when (qrCodeData.codeType) {
            0 -> {
                val key = qrCodeData.content
                val repository = ServiceLocator.getComponent(SpaceContext.current()).scanQrCodeRepository()
                // the repository delivers the scan response into this subject
                val subject = BehaviorSubject.create<ScanQrCodeResp>()
                repository.accountMgr.bind(key, WechatBinder.WechatCallback(subject))
                subject.subscribeOn(ExecutorHolder.getExecutor())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<ScanQrCodeResp> { qrCodeResp ->
                            handleScanResult(context, qrCodeResp)
                        },
                        Consumer<Throwable> { err ->
                            handleScanError(context, err)
                        })
            }
            1 -> {
                onResult?.invoke(qrCodeData)
            }
        }
    }

    fun handleScanResult(context: Context, qrCodeResp: ScanQrCodeResp) {
        Logger2.debug("QrCodePresenter", qrCodeResp.toString())
        // Nothing opens when no navigator delegate is set; the token, CSRF token and timestamp are
        // passed on unchanged.
        SpaceNavigatorProxy.delegate?.openQrCodeLoginCheck(
            context,
            qrCodeResp.token, qrCodeResp.csrfToken, qrCodeResp.csrfTs
        )
    }

    fun handleScanError(context: Context, e: Throwable) {
        HumanNotifyer.notifyError(context, e)
    }
}
