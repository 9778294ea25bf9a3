/*
 * Hosts the main tab screen and hands most work to a MainTabPresenter created in onCreate and to
 * MainActivityInitModel, whose init flow advances via doNext when results for specific request
 * codes return. onCreate passes null to super, finishes immediately for brought-to-front launches,
 * and launches OnCreateFlowCoroutine for the rest of startup without waiting for it. The current
 * tab fragment is saved in onSaveInstanceState and read back in onCreate under the key
 * "tag_current_fragment". Back presses go through a one-time rating sheet and a two-second
 * double-press guard. Action-mode callbacks are fanned out to attached fragments while the tab
 * strip is hidden and then faded back in.
 */
package cn.lorriren.lite

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.widget.HorizontalScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.monitor2.DebugLogger
import app.events.Monitor
import app.prefs2.SettingsStore
import app.home.BaseSpacePresenter
import app.home.MainActivityInitModel
import app.home.MainTabPresenter
import app.home.OnCreateFlowCoroutine
import app.home.QrInviteHandler
import app.rating.CommunicateSheetDialog
import app.barcode.QrCodeHelper
import app.update.UpgradeManager
import app.space.SpaceContext
import app.anim.AnimatorBuilder
import cn.lorriren.lite.ui.AppBaseActivity
import cn.lorriren.presentation.ui.widgets.actionMode.ActionModeCallback
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.google.android.material.tabs.TabLayout
import com.ss.android.update.UpdateService
import app.util2.CommonUtils
import tc.lorriren.R
import app.service.ServiceManager

class MainActivity : AppBaseActivity(), ActionModeCallback {
    val tag = "MainActivity"
    /**
     * Created in onCreate as a MainTabPresenter. Several methods cast it to that type, and any
     * other implementation would throw ClassCastException there.
     */
    var presenter: BaseSpacePresenter? = null
    /**
     * Gate for onNewIntent: while false, new intents are logged and not dispatched by that method.
     */
    var initReady = false
    /**
     * Bound to the main looper only after the brought-to-front check, so the early-finish path
     * never initializes it.
     */
    lateinit var handler: Handler
    /**
     * Optional override. When null, spaceContext returns SpaceContext.mySpace() on every read.
     */
    var spaceContext2: SpaceContext? = null
    val initHelper = MainActivityInitModel()

    override val spaceContext: SpaceContext get() {
        var spaceContext = this.spaceContext2
        if (spaceContext == null) {
            spaceContext = SpaceContext.mySpace()
        }
        return spaceContext
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onCreate", true)
        Logger2.debug(tag, "onCreate.savedInstanceState:$savedInstanceState : $this")
        var fragment: Fragment? = null
        initHelper.setState("onCreateBeforeSuperCreate")
        Logger2.debug("MainActivityInit", "state:" + "onCreateBeforeSuperCreate")

        // Passing null to super.onCreate stops the framework from restoring fragments itself. The
        // saved current fragment is fetched from savedInstanceState by hand further down.
        isListenerEnabled = false
        super.onCreate(null)

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT
        val flags = intent.flags
        if ((flags and 4194304) != 0) {
            finish()
            ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onCreate", false)
            return
        }

        handler = Handler(mainLooper)
        // Logs the home-page enter event with one of two labels, chosen by whether automatic Wi-Fi
        // backup is enabled.
        Monitor.logGroup03(
                "homePageHome_enter", if (SettingsStore.getInstance().isBackupAutoWifi())
            "开启自动备份" else "未开启自动备份")

        // The presenter is created before setContentView and before the init coroutine, which
        // receives this activity.
        presenter = MainTabPresenter(this)
        setContentView(R.layout.activity_main_ep5)

        Logger2.debug(tag, "setContentView.end")

        initHelper.setState("onCreateAfterSuperCreate")
        Logger2.debug("MainActivityInit", "state:" + "onCreateAfterSuperCreate")

        val onCreateFlow = OnCreateFlowCoroutine(initHelper, this)
        // The remaining init steps run asynchronously, and onCreate returns without waiting for
        // them.
        CoroutineHelper.launch { onCreateFlow() }

        val presenter = this.presenter
        if (presenter != null) {
            val tabPresenter = presenter as MainTabPresenter
            // Only on recreation: the fragment saved in onSaveInstanceState is looked up. Any
            // exception leaves it null, and tabPresenter.fragment is then set to null.
            if (savedInstanceState != null) {
                try {
                    val activity: FragmentActivity? = tabPresenter.getFragmentActivity()
                    if (activity != null) {
                        val supportFragmentManager = activity.supportFragmentManager
                        if (supportFragmentManager != null) {
                            fragment = supportFragmentManager.getFragment(savedInstanceState, "tag_current_fragment")
                        }
                    }
                } catch (ignored: Exception) {
                }
                tabPresenter.fragment = fragment
            }
        }

        // Full-screen window flags are applied after the content view exists.
        CommonUtils.setFullScreenFlags(window)
        DebugLogger.traceEnd("onCreate")
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onCreate", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onStart", false)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Logger2.debug(tag, "MainActivity ----> onNewIntent $this")
        if (!initReady) {
            Logger2.debug(tag, "onNewIntent, but !initReady, ignore and handle later in onInitReady")
            return
        }
        // Posting defers dispatch until after onNewIntent returns, and dispatchIntent does nothing
        // if the presenter is null by then.
        handler.post { dispatchIntent(this, intent) }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val presenter = this.presenter
        // A missing "qrCodeResult" extra throws at the !! and ends in the same toast as an
        // unreadable code.
        if (presenter != null && requestCode == 1031 && resultCode == RESULT_OK) {
            // The scan result is handled only when there is a presenter, the code is 1031 and the
            // result is RESULT_OK. The presenter's activity, not this one, is the context for
            // scanning and for the error toast.
            val bundle = data?.extras
            val qrCodeResult = bundle?.getString("qrCodeResult")
            try {
                val activity = (presenter as MainTabPresenter).activity
                QrCodeHelper.scanQrCode(activity, qrCodeResult!!, QrInviteHandler(presenter))
            } catch (e: Exception) {
                e.printStackTrace()
                CommonUtils.showToast((presenter as MainTabPresenter).activity, "该二维码无法识别")
            }
        }

        val initHelper = this.initHelper
        // For 1001 and 1008, cancel finishes the activity and OK advances
        // init, while any other result code leaves init waiting. 1004 always advances and toasts
        // the returned message on cancel. 1005 and 1010 advance whatever the result.
        when (requestCode) {
            1001 -> {
                if (resultCode == RESULT_CANCELED) {
                    finish()
                } else if (resultCode == RESULT_OK) {
                    initHelper.doNext()
                }
            }
            1004 -> {
                if (resultCode == RESULT_CANCELED) {
                    CommonUtils.showToast(this, data?.getStringExtra("extra_result_msg"))
                }
                initHelper.doNext()
            }
            1005 -> initHelper.doNext()
            1008 -> {
                if (resultCode == RESULT_CANCELED) {
                    finish()
                } else if (resultCode == RESULT_OK) {
                    initHelper.doNext()
                }
            }
            1010 -> initHelper.doNext()
        }
    }

    public override fun onStop() {
        // Disposes the main view model's subscription on stop, before super.onStop; a subscription
        // that is already disposed is left alone.
        val presenter = this.presenter
        if (presenter != null) {
            val mainViewModel = presenter.mainViewModel
            if (mainViewModel != null) {
                val disposable = mainViewModel.disposable
                if (disposable != null && !disposable.isDisposed) {
                    val disposable2 = mainViewModel.disposable
                    disposable2?.dispose()
                }
            }
        }
        super.onStop()
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onResume", true)
        super.onResume()
        val presenter = this.presenter
        // The mission badge is refreshed on every resume, so changes made on other screens show
        // when the user returns.
        if (presenter is MainTabPresenter) {
            presenter.updateMissionBadge()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onResume", false)
    }

    override fun onBackPressed() {
        // A handled press is consumed. Only an unhandled press, or one with no presenter, reaches
        // super and the update service.
        val presenter = this.presenter
        var handled = false
        if (presenter != null) {
            val settings = SettingsStore.getInstance()
            // The shown flag is set before anything else, so the sheet is offered at most once.
            // The popup event is logged and the press is consumed even when there is no activity
            // and no dialog is shown.
            if (!settings.isRatingShown() && settings.getRatingBeforeExit()) {
                // Offer the rating sheet once instead of leaving
                settings.setRatingShown(true)
                val activity = presenter.getFragmentActivity()
                val dialog: DialogFragment? = if (activity == null) null else CommunicateSheetDialog(activity)
                Monitor.logPopupEvent("showPopup", "show")
                if (dialog != null) {
                    val dialogActivity = presenter.getFragmentActivity()!!
                    dialog.show(dialogActivity.supportFragmentManager, "bottom_sheet_dialog")
                }
                handled = true
            } else {
                // A second press within two seconds leaves the activity
                val currentTimeMillis = System.currentTimeMillis()
                // Example: a first press at 10000 ms stores the time and shows the quit toast. A
                // press at 11500 ms (1500 ≤ 2000) falls through and leaves. A press at 12500 ms
                // would show the toast again and reset the time.
                if (currentTimeMillis - presenter.lastBackPressedTime <= 2000L) {
                    handled = false
                } else {
                    presenter.lastBackPressedTime = currentTimeMillis
                    val activity = (presenter as MainTabPresenter).activity
                    CommonUtils.showToast(activity, activity.getString(R.string.android_toast_willQuit))
                    handled = true
                }
            }
        }

        if (handled) {
            return
        }
        super.onBackPressed()
        // After leaving, exitUpdate is called on the update service if one is registered.
        val updateService = ServiceManager.getService(UpdateService::class.java)
        if (updateService != null) {
            updateService.exitUpdate()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    public override fun onDestroy() {
        // Removes the shared upgrade listener from the update service and clears the static
        // reference, so it is not kept after the activity is destroyed.
        val upgradeListener = UpgradeManager.upgradeListener
        if (upgradeListener != null) {
            val updateService = ServiceManager.getService(UpdateService::class.java)
            if (updateService != null) {
                updateService.removeUpdateStatusListener(upgradeListener)
            }
        }
        UpgradeManager.upgradeListener = null
        super.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Stores the presenter's current fragment under the key onCreate reads back. Nothing is
        // saved when no fragment is current.
        super.onSaveInstanceState(outState)
        val presenter = this.presenter
        if (presenter != null) {
            val tabPresenter = presenter as MainTabPresenter
            val fragment = tabPresenter.fragment
            if (fragment != null) {
                val activity: FragmentActivity? = tabPresenter.getFragmentActivity()
                if (activity != null) {
                    val supportManager = activity.supportFragmentManager
                    if (supportManager != null) {
                        supportManager.putFragment(outState, "tag_current_fragment", fragment)
                    }
                }
            }
        }
    }

    /**
     * Every attached fragment that implements ActionModeCallback gets the mode, and the tab strip
     * is hidden for as long as the mode lasts.
     */
    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        dispatchActionModeStarted(mode)
        val presenter = this.presenter
        if (presenter != null) {
            val tabPresenter = presenter as MainTabPresenter
            val fragmentActivity: FragmentActivity? = tabPresenter.getFragmentActivity()
            if (fragmentActivity != null) {
                val supportFragmentManager = fragmentActivity.supportFragmentManager
                if (supportFragmentManager != null) {
                    val fragments: Iterable<Fragment>? = supportFragmentManager.fragments
                    if (fragments != null) {
                        for (fragment in fragments) {
                            if (fragment is ActionModeCallback) {
                                fragment.onActionModeStarted(mode)
                            }
                        }
                    }
                }
            }

            val tabLayout: HorizontalScrollView? = tabPresenter.tabLayout
            if (tabLayout != null) {
                tabLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Mirrors onActionModeStarted: fragments are notified, the tab layout is faded from alpha 0 to
     * 1, and it is made visible again.
     */
    override fun onActionModeFinished(mode: ActionMode?) {
        super.onActionModeFinished(mode)
        dispatchActionModeFinished(mode)
        val presenter = this.presenter
        if (presenter != null) {
            val tabPresenter = presenter as MainTabPresenter
            val activity: FragmentActivity? = tabPresenter.getFragmentActivity()
            if (activity != null) {
                val supportManager = activity.supportFragmentManager
                if (supportManager != null) {
                    val fragments: Iterable<Fragment>? = supportManager.fragments
                    if (fragments != null) {
                        for (fragment in fragments) {
                            if (fragment is ActionModeCallback) {
                                fragment.onActionModeFinished(mode)
                            }
                        }
                    }
                }
            }
            val tabLayout: TabLayout? = tabPresenter.tabLayout
            if (tabLayout != null) {
                AnimatorBuilder
                        .ofAlpha(tabLayout, 0.0f, 1.0f)
                        .start()
                val horizontalScrollView: HorizontalScrollView? = tabPresenter.tabLayout
                if (horizontalScrollView != null) {
                    horizontalScrollView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun dispatchActionModeStarted(mode: ActionMode?) {
    }

    override fun dispatchActionModeFinished(mode: ActionMode?) {
    }

    companion object {
        @JvmField
        var sInitialized = false

        @JvmStatic
        fun dispatchIntent(activity: MainActivity, intent: Intent?) {
            val presenter = activity.presenter
            if (presenter != null) {
                presenter.handleIntent(intent)
            }
        }

        @JvmStatic
        fun reportTabEnter(tab: Int?) {
            when (tab) {
                0 -> Monitor.logFirstTabEnter("enter")
                1 -> Monitor.logGroup28("enter")
                2 -> Monitor.logGroup44("enter")
                3 -> Monitor.logGroup08("enter")
                4 -> Monitor.logGroup06("enter")
            }
        }

        @JvmStatic
        fun logInitError(activity: MainActivity, t: Throwable) {
            Logger2.errorMsg(activity.tag, t.toString())
        }

        @JvmStatic
        fun ignoreTabEvent(tab: Int?) {
        }
    }
}
