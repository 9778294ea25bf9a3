/*
 * ViewModel for the daily check-in. fetchStatus, fetchCheckInInfo and requestPushEnable block and
 * assert they are off the main thread. Static companion helpers take the presenter as their first
 * argument and pair loaders with handlers that post into checkInResult or pushErrorFlag. onCleared
 * disposes the shared disposables.
 */
package app.settings

import android.content.Context
import app.util2.CommonUtils
import app.util3.Logger2 as Logger
import app.prefs2.SettingsStore
import s.b.model.CheckInStatus
import app.api.feedback.CheckInUseCase
import app.api.feedback.CheckInUseCase2
import app.network.api.ApiCall
import app.network.api.OpenApiService
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.network.entity.NCheckInPushRequest
import cn.lorriren.network.entity.NGenericResponse1
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util2.z_2
import io.reactivex.disposables.CompositeDisposable

class DailyCheckInPresenter : ViewModel() {
    val logTag = "DailyCheckInPresenter"

    val disposables = CompositeDisposable()

    /**
     * Handlers use postValue, so they can publish from background threads; a null status is posted
     * as-is.
     */
    val checkInResult = MutableLiveData<CheckInStatus>()

    val pushErrorFlag = MutableLiveData<Boolean>()

    override fun onCleared() {
        disposables.dispose()
    }

    fun fetchStatus(): CheckInStatus {
        CommonUtils.assertNotMainThread()
        // The check-in happens first; the info refresh below runs only after it.
        val status = CheckInUseCase2().checkIn()
        try {
            // 签到后清除本地缓存的签到信息并重新获取
            if (status.success && !fetchCheckInInfo().canCheckin) {
                // This runs only when the check-in succeeded and freshly fetched info says no
                // further check-in is possible, so fetchCheckInInfo is called twice in that case.
                SettingsStore.getInstance().setCheckInInfo(null)
                fetchCheckInInfo()
            }
        } catch (e: Throwable) {
            // A refresh failure is printed and swallowed, so the check-in status is still
            // returned.
            e.printStackTrace()
        }
        return status
    }

    fun fetchCheckInInfo(): CheckInInfo {
        CommonUtils.assertNotMainThread()
        return CheckInUseCase().getCheckInInfo()
    }

    companion object {

        @JvmStatic
        fun fetchStatusAfterPush(presenter: DailyCheckInPresenter, unit: Unit): CheckInStatus {
            // Delegates directly to fetchStatus, so it carries the same off-main-thread
            // requirement.
            return presenter.fetchStatus()
        }

        @JvmStatic
        fun onPushEnableSuccess(presenter: DailyCheckInPresenter, status: CheckInStatus?) {
            // Shares checkInResult with onStatusLoaded, so observers cannot tell which path
            // posted.
            presenter.checkInResult.postValue(status)
            Logger.d(presenter.logTag, "handlePushEnableEvent.success:")
        }

        /**
         * 让服务端保存/取消推送
         */
        @JvmStatic
        fun requestPushEnable(presenter: DailyCheckInPresenter, enable: Boolean, trigger: Int) {
            // Performs a network request, so it must not run on the main thread.
            CommonUtils.assertNotMainThread()
            val client = OpenApiService.getInstanceDefault()
            val request = NCheckInPushRequest(enable)
            val builder = client.client.newRequest()
            builder.method = ApiCall.HttpMethod.POST
            builder.path("/sf/\${sourceFrom}/v4/CheckInPush")
            builder.body(request)
            CommonUtils.execute(builder.build(NGenericResponse1::class.java))
        }

        /**
         * 通知服务端保存/取消推送失败后
         */
        @JvmStatic
        fun onPushEnableError(presenter: DailyCheckInPresenter, e: Throwable?) {
            Logger.d(presenter.logTag, "handlePushEnableEvent.err:$e")
            // Passes z_2.a a null Context and a fixed prefix followed by the error's
            // localizedMessage, which renders as "null" when e or its message is null.
            z_2.a(null as Context?, "\u64cd\u4f5c\u5931\u8d25:${e?.localizedMessage}")
        }

        @JvmStatic
        fun fetchStatusOnEvent(presenter: DailyCheckInPresenter, trigger: Int): CheckInStatus {
            return presenter.fetchStatus()
        }

        @JvmStatic
        fun onStatusLoaded(presenter: DailyCheckInPresenter, status: CheckInStatus?) {
            presenter.checkInResult.postValue(status)
        }

        @JvmStatic
        fun onLoadError(presenter: DailyCheckInPresenter, e: Throwable?) {
            e?.printStackTrace()
            // Errors only ever set the flag to true; nothing in this class resets it to false.
            presenter.pushErrorFlag.postValue(true)
        }

        @JvmStatic
        fun loadCheckInInfo(presenter: DailyCheckInPresenter, trigger: Int): CheckInInfo {
            return presenter.fetchCheckInInfo()
        }

    }
}
