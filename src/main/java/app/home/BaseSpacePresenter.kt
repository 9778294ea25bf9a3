/*
 * Drives the home screen's space-related startup for a MainTabPresenter subclass: setup() gets the
 * space, invite and main view models from the activity, watches the space list to select the share
 * tab, feeds new photos through QR scanning into invite handling, shows a one-time upgrade dialog,
 * and starts the asset and network subscriptions. Every method reaches the activity through a cast
 * to MainTabPresenter and its activity2, so a subclass of any other type throws
 * ClassCastException. setup() must run before anything uses inviteSpacePresenter, since that
 * lateinit field is assigned only there.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.database.CursorWindow
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util3.Logger2 as Logger
import app.album.ServiceViewModel
import app.barcode.QrCodeHelper
import app.coroutine.CoroutineHelper
import app.decoration.TabHolder
import app.util.executor.ExecutorHolder
import brineto.entry.BigAssetQueries
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.share.space.SpaceListFragment
import app.activity.ActivityRegistry
import app.space.di.ServiceLocator
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.space.ui.InviteToSpacePresenter
import app.space.ui.SpaceItem
import app.space.ui.SpaceListViewModel
import app.util2.CommonUtils
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

abstract class BaseSpacePresenter(val activity: Activity) {

    /**
     * Assigned only in setup(); QrInviteHandler reads it, so reading it before setup() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inviteSpacePresenter: InviteToSpacePresenter
    var spaceViewModel: SpaceListViewModel? = null
    var mainViewModel: MainViewModel? = null

    val pageItems = mutableListOf<MainTabItem>()

    val tracker = TabHolder();


    var lastBackPressedTime = 0L;

    /**
     * Not assigned here; reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabLayout: TabLayout
    var fragment: Fragment? = null

    abstract fun handleIntent(intent: Intent?)

    /**
     * Switches to the share tab only when there are spaces, at least one has unread items, and the
     * space list isn't already the current fragment. For example, unread counts [0, 3] with a
     * different fragment showing mark the share tab selected and redraw the tabs.
     */
    private fun onSpacesLoaded(spaceItems: List<SpaceItem>?) {
        Logger.debug("SpaceListFragment", "getSpaces.size = ${spaceItems?.size}")
        // A null or empty list is logged and ignored.
        if (spaceItems.isNullOrEmpty()) {
            return;
        }
        val mainTabPresenter = this as MainTabPresenter

        // With no space whose unread count is above zero, tabs stay untouched.
        spaceItems.firstOrNull { it.space.unread > 0 } ?: return

        // With the space list already showing, reselecting its tab would change nothing.
        if (mainTabPresenter.fragment is SpaceListFragment) {
            return;
        }

        val item = mainTabPresenter.shareTab

        // A null shareTab leaves the selection unchanged, but the tab views are still refreshed.
        item?.selected = true

        mainTabPresenter.refreshTabViews()
    }

    private fun onQrCodeScanned(result: String) {
        QrCodeHelper.scanQrCode((this as MainTabPresenter).activity2, result, QrInviteHandler(this))
    }

    /**
     * Each getViewModelOwner()!! and getBaseActivity()!! throws if activity2 doesn't implement
     * that type, so the activity must be both a ViewModelStoreOwner and a BaseActivity.
     */
    open fun setup() {

        ViewModelProvider(getViewModelOwner()!!)[ServiceViewModel::class.java]
        spaceViewModel = ViewModelProvider(
            getViewModelOwner()!!,
            getBaseActivity()!!.spaceHolder
        )[SpaceListViewModel::class.java]

        // Tied to activity2's lifecycle, so updates arrive only while it is active; the activity
        // must also be a LifecycleOwner.
        spaceViewModel!!.spaces.observe(((this as MainTabPresenter).activity2 as? LifecycleOwner)!!) { spaceItems ->
            this.onSpacesLoaded(spaceItems)
        }


        inviteSpacePresenter = InviteToSpacePresenter(
            getBaseActivity()!!,
            ViewModelProvider(
                getViewModelOwner()!!,
                getBaseActivity()!!.spaceHolder
            )[InviteSpaceViewModel::class.java]
        )
        inviteSpacePresenter.registerObservers(1)
        // The new-photo manager is started only when the activity has a compositeDisposable;
        // otherwise it is neither started nor subscribed.
        ServiceLocator.mySpace().newPhotosMgr().also { vm ->
            getBaseActivity()?.compositeDisposable?.let { disposables ->
                vm.start()
                // Path lookup and QR decoding run on the executor, then the result moves to the
                // main thread. take(1) ends the chain after the first mapped value, so only one
                // new photo is checked per setup(), even if that value is the empty string.
                disposables.add(
                    vm.newPhotos.observeOn(ExecutorHolder.getExecutor()).map(
                        ResourcePathMapper()
                    )
                        .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                            this.onQrCodeScanned(it)
                        }.take(1L).subscribe(
                            { },
                            Throwable::printStackTrace
                        )

                )
            }
        }

        val settings = SettingsStore.getInstance()
        // Clearing the flag right after showing makes the dialog appear once, not on every
        // setup().
        if (settings.configCache.getBoolean(SettingKey.SHOW_REPLACE_MASTER_DIALOG)) {
            CommonUtils.showDialogSafely(
                StandardDialog.Builder((this as MainTabPresenter).activity2)
                    .setTitle("版本升级提示").setMessage("示例应用全新升级3.0.0，焕然新生，感谢有你！点击「了解详情」查看新版功能和变化。")
                    .setPositiveButton(
                        "了解详情",
                        UpdateDialogAction(
                            this
                        )
                    ).create()
            )
            settings.configCache.putBoolean(SettingKey.SHOW_REPLACE_MASTER_DIALOG, false)
        }

        mainViewModel = ViewModelProvider(
            getViewModelOwner()!!,
            getBaseActivity()!!.spaceHolder
        ).get(MainViewModel::class.java)

        // 启动coroutine
        val initViewModel = mainViewModel!!
        CoroutineHelper.launch { initViewModel.initialize() }

        // observe
        val viewModel = this.mainViewModel!!
        // Captured so the doOnNext lambda below can show the pop-up with the activity.
        val context = (this as MainTabPresenter).activity2
        // Combines big-asset query results, my space's screenshot results and asset-store changes.
        // Each combined result is handled on the main thread, and the subscription is kept in
        // the view model's disposable.
        viewModel.disposable = Observable.combineLatest(
            ServiceLocator.forSpace(viewModel.spaceContext).assetQueryMgr().observeAssets(
                BigAssetQueries().bigAssetQuery()
            ),
            ServiceLocator.forSpace(viewModel.spaceContext).assetQueryMgr().observeAssets(
                AssetQuery.create(
                    ServiceLocator.mySpace().spaceContext()
                ).filterPhotoLibWhiteList().screenShot(true)
            ),
            ServiceLocator.mySpace().assetStore().changeSubject,
            MainViewModel.Companion::combineAssets
        ).observeOn(AndroidSchedulers.mainThread()).doOnNext { result ->
            MainViewModel.showBrineToPop(
                context,
                viewModel,
                result
            )
        }.subscribe()

        val disposables = viewModel.disposables
        // Combines network readiness and the top activity's events through
        // MainViewModel.pullPririMex. The observer is added to the view model's
        // disposables so it is disposed with it.
        val signals = Observable.combineLatest(
            Observable.just(0),
            ServiceLocator.mySpace().settings.networkSignal.connected,
            ActivityRegistry.activityEvents.debounce(1000L, TimeUnit.MILLISECONDS),
            MainViewModel.Companion::pullPririMex
        ).debounce(1000L, TimeUnit.MILLISECONDS).observeOn(ExecutorHolder.getExecutor())
        // combineLatest emits nothing until each source has emitted once; Observable.just(0)
        // supplies its value at once, so the first emission waits for a network-connected value
        // and an activity event. Both debounces then drop bursts, passing on only values followed
        // by 1000 ms of quiet.
        val observer = NetworkReadyObserver()
        signals.subscribe(observer)
        disposables.add(observer)


        // The reflective write is attempted only on API 28 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                field.isAccessible = true
                // 5 MB cursor window
                field[null] = 5242880
            } catch (e: Exception) {
                // A missing or inaccessible field is only printed, so setup() still returns
                // normally.
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns null instead of throwing when activity2 isn't a ViewModelStoreOwner;
     * getBaseActivity() and getFragmentActivity() below do the same for their types.
     */
    fun getViewModelOwner(): ViewModelStoreOwner? {
        return (this as MainTabPresenter).activity2 as? ViewModelStoreOwner
    }

    fun getBaseActivity(): BaseActivity? {
        return (this as MainTabPresenter).activity2 as? BaseActivity
    }

    fun getFragmentActivity(): FragmentActivity? {
        return (this as MainTabPresenter).activity2 as? FragmentActivity
    }


}
