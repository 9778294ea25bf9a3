/*
 * Settings screen for miscellaneous entries. onActivityCreated wires each row to a click handler,
 * and most handlers just pass a context or this fragment to SpaceNavigatorProxy.delegate; they do
 * nothing when the delegate is null. An upgrade check sets upgradeListening, and onDestroy uses
 * that flag to detach UpgradeManager's shared listener from UpdateService. Logout shows a
 * confirmation dialog whose confirm button runs the logout call on the executor and reports
 * failures as a toast. onLogoutConfirmed clears session state, reopens the main deep link and ends
 * the process.
 */
package app.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.activity.ActivityRegistry
import app.disk.SignalToggle
import app.error.EpException
import app.events.Monitor
import app.frontier.client.FrontierManager
import app.home.ResourceIds
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.update.UpgradeManager
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.Logger2
import account.entity.UserProfileManager
import api.client.RequestBuilder
import cn.lorriren.lite.App
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.ss.android.update.UpdateService
import app.service.ServiceManager
import multidex.appContext
import tc.lorriren.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class OtherSettingsFragment : AbsFragment() {
    /**
     * Set only when the user starts an upgrade check, so onDestroy touches the shared upgrade
     * listener only if this fragment began a check.
     */
    private var upgradeListening = false

    override fun getContentLayoutId(): Int {
        return R.layout.other_settings_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        // Each view!! throws if the fragment has no view. A missing id makes findViewById return
        // null, which then fails on setOnClickListener.
        this.view!!.findViewById<RelativeLayout>(ResourceIds.sync_state)
            .setOnClickListener(this::onSyncStateClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.about)
            .setOnClickListener(this::onAboutClick)

        val debugEntry = this.view!!.findViewById<RelativeLayout>(ResourceIds.debug_entry)
        // The debug row is visible only when stored debug mode is on and the channel equals dev;
        // otherwise it is GONE, though its click listener is still attached below.
        debugEntry.visibility =
            if (SettingsStore.getInstance().isDebugMode && (App.channelConfig.channel == "dev")) View.VISIBLE else View.GONE
        this.view!!.findViewById<RelativeLayout>(ResourceIds.debug_entry)
            .setOnClickListener(this::onDebugEntryClick)
        this.view!!.findViewById<TextView>(ResourceIds.logout)
            .setOnClickListener(this::onLogoutClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.account_and_password)
            .setOnClickListener(this::onAccountClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.privacy_policy)
            .setOnClickListener(this::onPrivacyPolicyClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.user_policy)
            .setOnClickListener(this::onUserPolicyClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.business_license)
            .setOnClickListener(this::onBusinessLicenseClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.upc_privacy_list)
            .setOnClickListener(this::openCollectPage)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.upc_third_sdk_list)
            .setOnClickListener(this::onThirdSdkListClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.request_permission)
            .setOnClickListener(this::onRequestPermissionClick)
        this.view!!.findViewById<RelativeLayout>(ResourceIds.permission_manager)
            .setOnClickListener(this::onPermissionManagerClick)
        this.view!!
            .findViewById<RelativeLayout>(ResourceIds.check_upgrade_entry)
            .setOnClickListener(this::onCheckUpgradeClick)
        // The version label is a fixed literal written here, not read from the installed package.
        this.view!!
            .findViewById<TextView>(ResourceIds.current_version)
            .text = "5.8.0"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed from UpdateService only when one is set and the service is
        // found. The static field and the flag are cleared in every case, so a later fragment does
        // not inherit a stale listener.
        if (this.upgradeListening) {
            val it = UpgradeManager.upgradeListener
            if (it != null) {
                val updateService =
                    ServiceManager.getService(
                        UpdateService::class.java
                    )
                updateService?.removeUpdateStatusListener(it)
            }

            UpgradeManager.upgradeListener = null
            this.upgradeListening = false
        }
    }

    private fun onSyncStateClick(view: View) {
        Monitor.logGroup01("syncStatus")
        SpaceNavigatorProxy.delegate?.openSyncState(this)
    }

    private fun onAboutClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openAboutPage(context)
    }

    private fun onRequestPermissionClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openAuthorityPage(context)
    }

    private fun onPermissionManagerClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openPermissionManage(context)
    }

    private fun onCheckUpgradeClick(view: View) {
        Monitor.logGroup01("checkUpgrade")
        // Marks this fragment as responsible for clearing UpgradeManager's listener in onDestroy.
        this.upgradeListening = true
        UpgradeManager.checkUpgrade(this.requireActivity(), true)
    }

    private fun onDebugEntryClick(view: View) {
        SpaceNavigatorProxy.delegate?.openDebugEntry(this)
    }

    private fun onLogoutClick(view: View) {
        // The dialog is not cancelable, so only its two buttons close it. The show event is logged
        // before display, and showDialogSafely receives the activity, which may be null.
        val dialog: StandardDialog =
            StandardDialog.Builder(this.requireActivity())
                .setMessage("退出后不会删除历史数据，下次登录依然可以使用本账号")
                .setPositiveButton("确认退出") { _: DialogInterface, _: Int ->
                    Monitor.logGroup01("logout", "confirm")
                    // spaceContext must be set before ServiceLocator.of reads it.
                    this.ensureSpaceContext()
                    // subscribeOn runs the logout call on the executor, and a debug line is logged
                    // per result. The 300 ms delay moves emission to RxJava's computation
                    // scheduler, then observeOn hands the result to ToggleResultConsumer on the
                    // main thread. Any error reaches onDeleteAccountFailed.
                    ServiceLocator.of(spaceContext).logoutAccount().logout().doOnNext {
                        logSuccess(it)
                    }
                        .delay(
                            300,
                            TimeUnit.MILLISECONDS
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(
                            ToggleResultConsumer(
                                this
                            )
                        )
                        .subscribeOn(
                            ExecutorHolder.getExecutor()
                        )
                        .subscribe(
                            {}
                        ) { onDeleteAccountFailed(it) }
                }
                .setNegativeButton("取消", LogoutCancelAction)
                .setCancelable(false)
                .create()
        Monitor.logGroup01("logout", "show")
        CommonUtils.showDialogSafely(this.getActivity(), dialog)
    }

    private fun onAccountClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openAccountManage(context)
        Monitor.logGroup01("account")
    }

    private fun onPrivacyPolicyClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openPrivacyPolicy(context)
    }

    private fun onUserPolicyClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openUserPolicy(context)
    }

    private fun onBusinessLicenseClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openBusinessLicense(context)
    }

    /**
     * Opens a fixed web page through the delegate's loadUrl; the nullable view argument is
     * ignored.
     */
    private fun openCollectPage(view: View?) {
        val targetUrl = "https://web.gallery.example/ucenter_web/gallery_app/personal_collect"
        SpaceNavigatorProxy.delegate?.loadUrl(targetUrl)
    }

    private fun onThirdSdkListClick(view: View) {
        val context = this.requireContext()
        SpaceNavigatorProxy.delegate?.openThirdSdkPage(context)
    }

    private fun logSuccess(it: Boolean?) {
        Logger2.debug("Auth", "logout success")
    }

    /**
     * The steps run in order. ServiceLocator is used for the user setting before reset clears it,
     * activities are finished and the main deep link is opened, and exitProcess(0) comes last
     * because nothing after it runs.
     */
    fun onLogoutConfirmed(it: Boolean?) {
        this.ensureSpaceContext()
        // Tear down the signed-in session, then terminate the process.
        appContext.stopService(Intent(appContext, TransmittingService::class.java))
        RequestBuilder.setPassportHeaders(emptyMap())
        UserProfileManager.logout()
        ServiceLocator.of(spaceContext).userSetting()
            .setEnabled(false)
        SignalToggle.Instance.INSTANCE.setEnabled(false)
        ServiceLocator.reset()
        FrontierManager.release()
        ActivityRegistry.finishAll()
        SpaceNavigatorProxy.delegate?.openMainDeepLink(this.requireActivity(), false)
        exitProcess(0)
    }

    /**
     * Prints the error, shows EpException's humanMsg or any other error's message as a toast, and
     * logs it. The context may be null if the fragment has detached.
     */
    private fun onDeleteAccountFailed(e: Throwable) {
        e.printStackTrace()
        val context: Context? = this.context
        if (e is EpException) {
            CommonUtils.showToast(context, e.humanMsg)
        } else {
            CommonUtils.showToast(context, e.message)
        }

        Logger2.errorMsg("Auth", "auth delete fail:$e")
    }
}
