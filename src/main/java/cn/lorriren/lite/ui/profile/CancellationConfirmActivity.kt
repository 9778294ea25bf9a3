/*
 * Shows the final warning before account cancellation and reacts to the delete result posted
 * through the ViewModel's LiveData. A successful result logs out through the ServiceLocator's
 * logout service, waits 300 ms, then runs CancellationConfirmConsumer on the main thread. Failures
 * are passed to z_2.a with their message. The ViewModel wraps outcomes in Result and builds the
 * confirm-cancel request from the value and cancel tickets read from the intent.
 */
package cn.lorriren.lite.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.client.RequestBuilder
import account.entity.UserProfileManager
import app.activity.ActivityRegistry
import app.disk.SignalToggle
import app.space.di.ServiceLocator
import app.frontier.client.FrontierManager
import app.home.ResourceIds
import account.passport.impl.AccountServiceImpl
import app.settings.CancelConfirmAction
import app.settings.CancellationConfirmConsumer
import app.settings.NoOpDialogAction
import app.space.ui2.SpaceNavigatorProxy
import app.core.result.Result
import app.util3.Logger2
import app.error.EpException
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.util2.z_2
import multidex.appContext
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import tc.lorriren.R
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class CancellationConfirmActivity: AbsToolbarActivity() {
    lateinit var vm: VM
    var valueTicket: String? = null
    var cancelTicket: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancellation_confirm)
        vm = ViewModelProvider(this).get(VM::class.java)
        title = "确定注销重要提醒"

        // Each is null when the launching intent lacks that extra.
        valueTicket = intent?.getStringExtra("value_ticket")
        cancelTicket = intent?.getStringExtra("cancel_ticket")

        findViewById<TextView>(ResourceIds.btn_confirm).setOnClickListener { v -> showConfirmDialog(v) }
        findViewById<TextView>(ResourceIds.btn_cancel).setOnClickListener { v -> onBackClicked(v) }

        // Results posted from background threads arrive here on the main thread, and only while
        // the activity is started.
        vm.resultLiveData.observe(this) { result: Result<Boolean> -> onDeleteResult(result) }
    }

    private fun onDeleteResult(result: Result<Boolean>) {
        if (result.hasValue()) {
            Monitor.logGroup01("cancelSuccess")
            // subscribeOn puts the logout call on the executor, and observeOn moves the consumer
            // step to the main thread after the 300 ms delay. The final subscriber ignores the
            // value and sends any error to onDeleteError.
            ServiceLocator.of(spaceContext).logoutAccount().logout().doOnNext { o: Boolean -> logSuccess(o) }
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(CancellationConfirmConsumer(this@CancellationConfirmActivity))
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ v: Boolean -> doNothing(v) }) { ex: Throwable -> onDeleteError(ex) }
        } else {
            // When error is null, the string template renders its message as "null".
            val error = result.error
            z_2.a(this@CancellationConfirmActivity, "注销失败: ${error?.message}")
        }
    }

    private fun logSuccess(aBoolean: Boolean) {
        Logger2.debug("Auth", "logout success")
    }

    // Clears the local session state and ends the process
    fun logoutAndExit(value: Boolean) {
        // spaceContext is read into a local before the ServiceLocator and activities are torn down
        // below.
        val spaceContext = spaceContext
        appContext.stopService(
            Intent(appContext, TransmittingService::class.java))
        RequestBuilder.setPassportHeaders(emptyMap())
        UserProfileManager.logout()
        // This must come before ServiceLocator.reset(), because the setting is reached through the
        // locator.
        ServiceLocator.of(spaceContext).userSetting().setEnabled(false)
        SignalToggle.Instance.INSTANCE.setEnabled(false)
        ServiceLocator.reset()
        FrontierManager.release()
        // Every registered activity is finished, the main deep link is opened, and then the
        // process exits with status 0. exitProcess does not return, so any cleanup has to be
        // placed above it.
        ActivityRegistry.finishAll()
        SpaceNavigatorProxy.delegate?.openMainDeepLink(this, false)
        exitProcess(0)
    }

    private fun onDeleteError(e: Throwable) {
        e.printStackTrace()
        // EpException supplies humanMsg for display; other errors fall back to their raw message,
        // which may be null.
        if (e is EpException) {
            z_2.a(this, e.humanMsg)
        } else {
            z_2.a(this, e.message)
        }
        Logger2.errorMsg("Auth", "auth delete fail:$e")
    }

    private fun showConfirmDialog(view: View) {
        // The negative button uses NoOpDialogAction, and the positive button hands this activity
        // to CancelConfirmAction.
        val dialog = StandardDialog.Builder(this)
            .setTitle("注销账号")
            .setMessage("点击确认注销，你的账号将被立即注销，历史信息将被删除，同时手机号、第三方授权将被释放。再次登录将会创建一个新账号")
            .setNegativeButton("取消", NoOpDialogAction)
            .setPositiveButton("确认注销", CancelConfirmAction(this))
            .create()
        z_2.b(dialog)
    }

    private fun doNothing(value: Boolean) {

    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * Outlives configuration changes, so a result posted while the activity is being recreated
     * reaches the new instance's observer.
     */
    class VM : ViewModel() {
        val resultLiveData = MutableLiveData<Result<Boolean>>()
        val disposables = CompositeDisposable()

        fun postSuccess(it: Boolean) {
            resultLiveData.postValue(Result(it))
        }

        fun postError(e: Throwable) {
            resultLiveData.postValue(Result(e))
        }

        /**
         * prepare() runs as soon as this is called. confirmCancelTicket runs only when the
         * returned Observable is subscribed, on the subscribing thread, and it receives the
         * emitter to report its outcome.
         */
        fun createCancelRequest(valueTicket: String, cancelTicket: String, value: Boolean): ObservableSource<Any> {
            AccountServiceImpl.prepare()
            return Observable.create(ObservableOnSubscribe<Any> { emitter -> AccountServiceImpl.confirmCancelTicket(valueTicket, cancelTicket, emitter) })
        }

        override fun onCleared() {
            disposables.dispose()
        }
    }
}
