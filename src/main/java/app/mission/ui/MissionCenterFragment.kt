/*
 * Drives the mission center screen: the seven-day check-in strip, the reward total, the mission
 * tabs, the level hint or join button, the check-in push switch and the toolbar fade while
 * scrolling. onCreate obtains the view model, and onActivityCreated then builds the loading
 * helper, binds clicks and starts observing the view model's LiveData and the profile events.
 * onResume reloads the reward total and the check-in info each time the screen returns. Background
 * work runs on the ExecutorHolder executor and results come back on the main thread through
 * RxJava, with every subscription added to disposables. renderCheckInInfo stores a dismissAction
 * that onSignInResult later fires through the loading helper's one-time callback.
 */
package app.mission.ui

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.missionui.MissionCenterActivity
import cn.lorriren.missionui.MissionContainer
import cn.lorriren.standard.ui.widget.AsyncLoadingHelper
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.standard.ui.widget.QuickPopWindow

import account.entity.UserProfileManager
import app.activity.ActivityRegistry
import app.util3.ArgbUtil
import app.util3.FileSizeFormatter
import app.util3.Logger2
import app.util2.CommonUtils as SystemUtils
import app.util.executor.ExecutorHolder
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import s.b.model.CheckInRewardRule
import s.b.model.CheckInStatus
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.mission.vm.MissionCenterViewModel
import app.mission.vm.handleCompletedMission
import app.mission.vm.triggerRefreshSummary
import app.res.color.util.DisplayUtils
import app.base.ui.common.theme.ThemedActivity
import core.util.CommonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MissionCenterFragment : AbsFragment() {
    /**
     * No-op subscribers for chains whose real work is done in doOnNext, so each subscribe call
     * still passes an error handler.
     */
    companion object {
        @JvmStatic
        private fun ignoreCheckInInfo(it: CheckInInfo) {
        }

        @JvmStatic
        private fun ignoreRewardCount(it: Long) {
        }
    }

    /**
     * Null until onActivityCreated builds it, which is why most callers use ?.; the same instance
     * is also handed to the host activity.
     */
    private var loadingHelper: AsyncLoadingHelper? = null
    private var checkInPending = false
    /**
     * Kept so the next loadRewardCount call can dispose the previous subscription before it
     * subscribes again.
     */
    private var rewardCountDisposable: Disposable? = null
    /**
     * Starts as a no-op and is replaced in showCoinValueToast only when the week strip yields a
     * result; onSignInResult invokes it from the loading helper's one-time callback.
     */
    private var dismissAction: (() -> Unit) = {}
    var isCheckInPopupShowing = false

    /**
     * Requires viewModel, which onCreate sets earlier in the fragment lifecycle, and a created
     * view, because every lookup goes through requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before any wiring, so with no network the toast and the activity finish start
        // before loading begins.
        checkNetwork()
        // getBoolean can yield false or null, and both pass the != true test, so the flag is
        // written only when it is not already true.
        SettingsStore.getInstance().configCache.apply {
            if (getBoolean(SettingKey.MISSION_ENTERED) != true) {
                putBoolean(SettingKey.MISSION_ENTERED, true)
            }
        }

        viewModel.handleCompletedMission()

        // The third argument runs checkNetwork again, and the fourth is an empty lambda.
        loadingHelper = AsyncLoadingHelper(
            requireContext(),
            LoadingHelper.Type.Loading,
            { checkNetwork() },
            { },
            this.viewLifecycleOwner
        )
        // loadingHelper!! cannot fail here because the property was assigned just above on the
        // same thread.
        loadingHelper!!.also { loadingHelper ->
            loadingHelper.attachToCenter(
                requireView().findViewById<FrameLayout>(R.id.mission_center)
            )
            (activity as? MissionCenterActivity)?.let { it.loadingHelper = loadingHelper }

            requireView().findViewById<Button>(R.id.btn_checkin).let { button ->
                button.setOnClickListener {
                    onCheckinClicked(it)
                }
            }
            requireView().findViewById<RelativeLayout>(R.id.btn_become_vip).let { btn_become_vip ->
                btn_become_vip.setOnClickListener {
                    onJoinMemberClicked(it)
                }
            }
            requireView().findViewById<SwitchCompat>(R.id.check_switch).let { check_switch ->
                check_switch.setOnClickListener { clickView ->
                    onCheckSwitchClicked(
                        clickView
                    )
                }
            }

            // Posted so that it runs after layout, when the scroll view has a real height to copy
            // onto the background image.
            requireView().findViewById<BannerNestedScrollView>(R.id.scroll_view).post {
                syncBackgroundHeight(this)
            }

            // An empty list hides the mission container; see bindMissionTabs.
            viewModel.missionGroups.observe(viewLifecycleOwner, Observer {
                bindMissionTabs(it)
            })
            // Each check-in result reloads the reward total and the check-in info, and on success
            // arms the popup callback.
            viewModel.checkInStatusLiveData.observe(viewLifecycleOwner, Observer {
                onSignInResult(it)
            })

            // Profile events carry no value, so the subscriber reads the current profile again and
            // passes its vipLevel (null when there is no profile) to applyMissionState.
            disposables.add(
                UserProfileManager.events
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { applyMissionState(UserProfileManager.getProfile()?.vipLevel) }
            )

            // Changes in the points total reuse applyMissionState, so this value and the VIP level
            // share the 1, 2 and 3 cases.
            viewModel.pointsTotal.observe(viewLifecycleOwner, Observer {
                onPointsTotalChanged(it)
            })

        }
    }

    /**
     * Set in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MissionCenterViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Monitor.logCustom("enter")
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment exists.
        viewModel = ViewModelProvider(this).get(MissionCenterViewModel::class.java)
    }

    /**
     * Cases 1, 2 and 3 show the matching hint and hide the join button, while null and every other
     * value hide the hint and show the join button. Only case 2 passes false as the second
     * updateBanner argument. Each branch casts the host to MissionCenterActivity without a check,
     * so another host throws ClassCastException.
     */
    private fun applyMissionState(state: Int?) {
        when (state) {
            2 -> {
                requireView().findViewById<MissionContainer>(R.id.mission_container)
                    .updateBanner(4,
                        false,
                        (activity as MissionCenterActivity).containerHeight
                    )
                requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hint).text =
                    getString(R.string.mission_center_hint_advance)
                requireView().findViewById<RelativeLayout>(R.id.btn_become_vip).visibility =
                    View.GONE
            }
            3 -> {
                requireView().findViewById<MissionContainer>(R.id.mission_container)
                    .updateBanner(4,
                        true,
                        (activity as MissionCenterActivity).containerHeight
                    )
                requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hint).text =
                    getString(R.string.mission_center_hint_intermediate)
                requireView().findViewById<RelativeLayout>(R.id.btn_become_vip).visibility =
                    View.GONE
            }
            1 -> {
                requireView().findViewById<MissionContainer>(R.id.mission_container)
                    .updateBanner(4,
                        true,
                        (activity as MissionCenterActivity).containerHeight
                    )
                requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hint).text =
                    getString(R.string.mission_center_hint_ordinary)
                requireView().findViewById<RelativeLayout>(R.id.btn_become_vip).visibility =
                    View.GONE
            }
            else -> {
                // This branch covers null (no profile) and any level outside 1 to 3.
                requireView().findViewById<MissionContainer>(R.id.mission_container)
                    .updateBanner(4,
                        true,
                        (activity as MissionCenterActivity).containerHeight
                    )
                requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.btn_become_vip).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * By the time the click listener runs, SwitchCompat has already toggled, so isChecked is the
     * new state the user chose.
     */
    private fun onCheckSwitchClicked(view: View) {
        val isChecked = (view as SwitchCompat).isChecked
        if (isChecked) {
            Monitor.logCustom("clickSwitch", "on")
        } else {
            Monitor.logCustom("clickSwitch", "off")
        }

        viewModel.apply {
            // Inside apply, this refers to the view model. The two steps run in order on the
            // executor: sendCheckInPush gets the new switch state, and its result feeds
            // resetAfterCheckIn. Only the final log call runs on the main thread.
            disposables.add(
                Observable.just(0)
                    .subscribeOn(ExecutorHolder.getExecutor())
                    .map { MissionCenterViewModel.sendCheckInPush(this, isChecked, it) }
                    .map { MissionCenterViewModel.resetAfterCheckIn(this, it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        MissionCenterViewModel.logPushEnableSuccess(it)
                    }, {
                        MissionCenterViewModel.logPushEnableError(it)
                    })
            )
        }
    }

    /**
     * Does nothing if the view is gone, or if fake_banner or container is missing. Otherwise it
     * sizes the scroll view's child against fake_banner with both offsets set to zero.
     */
    private fun alignFakeBanner(fragment: MissionCenterFragment) {
        val root = fragment.view ?: return
        root.findViewById<View>(R.id.fake_banner)?.let {
            root.findViewById<View>(R.id.container)?.let {
                root.findViewById<BannerNestedScrollView>(R.id.scroll_view).resizeChildRecyclerViewHeightByFixedBanner(
                    root.findViewById(R.id.fake_banner),
                    root.findViewById(R.id.container),
                    0, 0
                )
            }
        }
    }

    /**
     * Uses the same offset as onContentScrolled: the scroll_banner height minus the activity's
     * containerHeight. For example, a 600 px banner and a 200 px container give 400. The host must
     * be a MissionCenterActivity because of the unchecked casts.
     */
    private fun alignScrollBanner(fragment: MissionCenterFragment) {
        val root = fragment.view ?: return
        root.findViewById<View>(R.id.scroll_banner)?.let {
            root.findViewById<View>(R.id.mission_container)?.let {
                root.findViewById<BannerNestedScrollView>(R.id.scroll_view).resizeChildRecyclerViewHeightByFixedBanner(
                    root.findViewById(R.id.scroll_banner),
                    root.findViewById(R.id.mission_container),
                    root.findViewById<LinearLayout>(R.id.scroll_banner).height - (fragment.activity as MissionCenterActivity).containerHeight,
                    (fragment.activity as MissionCenterActivity).containerHeight
                )
            }
        }
    }

    /**
     * Only acts when the host is a MissionCenterActivity. It ties the status bar overlay, the
     * toolbar colors, the background alpha and the tab elevation to how far scrollY has moved
     * through the range scrollR.
     */
    private fun onContentScrolled(
        v: NestedScrollView, scrollX: Int,
        scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {

        val mcActivity = activity as? MissionCenterActivity
        if (mcActivity != null) {
            val bannerHeight = requireView().findViewById<LinearLayout>(R.id.scroll_banner).height
            val containerHeight = mcActivity.containerHeight
            // scrollR is the scroll distance over which the header fades; with a 600 px banner and
            // a 200 px container it is 400.
            val scrollR = bannerHeight - containerHeight
            val color = resources.getColor(R.color.colorGrayBackground)
            CommonUtils.setStatusBarOverlay(mcActivity as ThemedActivity, color, scrollY, scrollR)
            // Squaring makes the change slow at first and faster later, and the min keeps the
            // value at 1 past scrollR. With scrollR 400, a scrollY of 200 gives 0.25, and a
            // scrollY of 500 gives 1.
            val floatAlpha = Math.min(
                Math.pow((scrollY * 1.0f / scrollR).toDouble(), 2.0).toFloat(), 1.0f
            )
            val backPressColorStart = resources.getColor(R.color.mission_center_backpress)
            val backPressColorEnd = resources.getColor(R.color.mission_center_title)
            // LightingColorFilter(BLACK, c) multiplies every channel by zero and then adds c, so
            // the icon is drawn in the blended color.
            mcActivity.delegate?.toolbar?.navigationIcon?.colorFilter = (LightingColorFilter(Color.BLACK,
                ArgbUtil.blendColors(Color.WHITE, backPressColorStart, floatAlpha)))
            mcActivity.setTitleColor(ArgbUtil.blendColors(Color.WHITE, backPressColorEnd, floatAlpha))
            // The background fades in step with the toolbar: at floatAlpha 0.25 its alpha is 0.75.
            requireView().findViewById<ImageView>(R.id.mission_background).setAlpha(1 - floatAlpha)
            // View.elevation is only available from Lollipop, so older devices skip the shadow
            // change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The 10 dp shadow appears only when scrollY equals scrollR exactly; any other
                // position, including past it, resets elevation to 0.
                if (scrollR == scrollY) {
                    requireView().findViewById<MissionContainer>(R.id.mission_container)
                        .tabBannerContainer
                        .elevation = CommonUtils.dpToPxFloat(
                        requireView().findViewById<MissionContainer>(
                            R.id.mission_container
                        ).context, 10f
                    )
                } else {
                    requireView().findViewById<MissionContainer>(R.id.mission_container)
                        .tabBannerContainer
                        .elevation = 0f
                }
            }
        }
    }

    private fun loadRewardCount() {
        // The refresh is triggered before subscribing, and each call replaces the previous
        // subscription.
        triggerRefreshSummary()

        rewardCountDisposable?.dispose()
        // showRewardCount runs in doOnNext on the main thread for each value the subject emits;
        // errors go to logRewardError.
        rewardCountDisposable = MissionCenterViewModel.summaryRefreshSubject
            .subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showRewardCount(it) }
            .subscribe(::ignoreRewardCount, ::logRewardError)
        // Also kept in disposables, so the fragment-wide disposal covers the latest subscription.
        disposables.add(rewardCountDisposable!!)
    }

    /**
     * With no connection it shows a toast and asks ActivityRegistry to finish the
     * MissionCenterActivity instances, which closes this screen. The loading helper's retry calls
     * it again.
     */
    private fun checkNetwork() {
        if (!SystemUtils.isNetworkConnected(context)) {
            CommonUtils.showToast(context, "无网络连接！")
            ActivityRegistry.finishActivitiesOf(MissionCenterActivity::class.java)
        }
    }

    /**
     * Every return to the screen checks the network, reloads the reward total and the check-in
     * info, and then runs both loading actions through the helper.
     */
    override fun onResume() {
        super.onResume()
        checkNetwork()
        loadRewardCount()
        loadCheckInInfo()
        loadingHelper?.triggerAsyncLoading(
            listOf(RefreshMissionsAction(this), { triggerRefreshSummary() })
        )
    }

    /**
     * Named it because it is the CheckInStatus; its success flag is logged before anything else.
     */
    private fun onSignInResult(it: CheckInStatus) {
        Monitor.logCustom("clickSignin", it.success)
        loadRewardCount()
        loadingHelper?.triggerAsyncLoading(
            listOf(ResetCheckInAction(this))
        )
        loadCheckInInfo()
        // Only a successful check-in arms the popup path. The trigger record is reset first so
        // that the one-time callback can fire again.
        if (it.success) {
            loadingHelper?.resetCallbackTriggerRecord()
            // Inside this lambda, it is the callback's own argument, not the CheckInStatus.
            // dismissAction runs only when that argument is 1.
            loadingHelper?.oneTimeCallback = {
                if (it == 1) {
                    dismissAction()
                }
            }
        }
    }

    /**
     * A change in the points total (the member's level) reloads the check-in reset off the main
     * thread, shows the level's hint, and reloads the summary and check-in info.
     */
    private fun onPointsTotalChanged(total: Int) {
        loadingHelper?.triggerAsyncLoading(listOf(ResetCheckInAction(this)))
        // The total takes the same when branches as the VIP level, so any value other than 1, 2 or
        // 3 hides the hint and shows the join button.
        applyMissionState(total)
        triggerRefreshSummary()
        loadCheckInInfo()
    }

    private fun loadCheckInInfo() {
        // fetchCheckInInfoOnLoad runs on the executor, and renderCheckInInfo runs on the main
        // thread in doOnNext. An exception thrown while rendering is routed to logCheckInError
        // instead of crashing the app.
        disposables.add(
            Observable.just(0)
                .subscribeOn(ExecutorHolder.getExecutor())
                .map { MissionCenterViewModel.fetchCheckInInfoOnLoad(viewModel, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { renderCheckInInfo(this, it) }
                .subscribe(::ignoreCheckInInfo, ::logCheckInError)
        )
    }

    /**
     * The layout inflated by AbsFragment; every R.id looked up in this class must exist in it.
     */
    override fun getContentLayoutId(): Int = R.layout.layout_mission_center_fragment

    /**
     * Copies the scroll view's current height onto the background image's layout params; it is
     * only meaningful after layout, which is why the caller posts it.
     */
    private fun syncBackgroundHeight(fragment: MissionCenterFragment) {
        fragment.requireView().findViewById<ImageView>(R.id.mission_background).apply {
            layoutParams.height =
                fragment.requireView().findViewById<BannerNestedScrollView>(R.id.scroll_view).height
        }
    }


    private fun clearCheckInPending() {
        checkInPending = false
    }


    /**
     * Only asks the view model to load the check-in status; the button itself changes no views
     * here.
     */
    private fun onCheckinClicked(view: View) {
        viewModel.loadCheckInStatus()
    }

    private fun onJoinMemberClicked(view: View) {
        Monitor.logCustom("clickJoinMember")
        // Passes "Mission" as the second argument of openVip, along with the clicked view's
        // context.
        SpaceNavigatorProxy.openVip(view.context, "Mission")
    }

    /**
     * The popup is sized to the full screen and closes itself after 1000 ms. onDismiss runs
     * through the window's dismiss listener. When the fragment has no context, nothing is shown
     * and onDismiss never runs.
     */
    fun showCheckInPopup(fragment: MissionCenterFragment, onDismiss: () -> Unit) {
        val view = View.inflate(fragment.context, R.layout.layout_checkin_claim_pop, null)
        // Measured up front with EXACTLY specs for the screen width and height, so the content
        // view already has full-screen dimensions before the window shows it.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getWidth(fragment.context), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getHeight(fragment.context), View.MeasureSpec.EXACTLY)
        )
        view.findViewById<TextView>(R.id.tv_tips).text = fragment.getString(R.string.mission_center_toast_check_in_success)
        val context = fragment.context
        if (context != null) {
            val popWindow = QuickPopWindow.Builder(context)
                .windowMode(1)
                .contentView(view)
                .animationStyle(R.style.mask_window_anim_style)
                .setOnDismissListener { onDismiss() }
                .build()
            popWindow.showCenter(false)
            // Posted on the content view, so the dismiss runs on the main thread one second after
            // showCenter.
            view.postDelayed({
                popWindow.dismiss()
            }, 1000)
        }
    }


    /**
     * The formatter returns a pair: first is the number text and second is the unit text, and each
     * goes to its own TextView.
     */
    private fun showRewardCount(total: Long) {
        val res = FileSizeFormatter.formatSizeWithUnitDecimal(total)
        requireView().findViewById<TextView>(R.id.reward_num).text = res.first
        requireView().findViewById<TextView>(R.id.reward_unit).text = res.second
    }

    private fun logRewardError(it: Throwable) {
        Logger2.errorMsg("MissionCenterFragment", it.toString())
    }

    private fun logCheckInError(it: Throwable) {
        Logger2.errorMsg("MissionCenterFragment", it.toString())
    }

    /**
     * Must run on the main thread, which the assert checks. An empty list hides the container, but
     * the adapter still receives the list, so stale tabs are cleared.
     */
    private fun bindMissionTabs(tabs: List<MissionTab>) {
        requireView().findViewById<MissionContainer>(R.id.mission_container)
            .also { missionContainer ->
                SystemUtils.assertMainThread()
                if (tabs.isEmpty()) {
                    missionContainer.visibility = View.GONE
                } else {
                    missionContainer.visibility = View.VISIBLE
                }
                missionContainer.adapter.updateTabs(tabs)
            }
    }

    /**
     * The banner alignment is posted so that it runs after layout. needsItemDecoration picks
     * fake_banner and container with zero offsets; otherwise it uses scroll_banner with the
     * scrollR offset. The scroll listener is attached whatever the host type is, while
     * onContentScrolled still checks the host itself.
     */
    private fun bindScrollListener(fragment: MissionCenterFragment) {
        val missionFragment = fragment
        val mcActivity = fragment.activity
        if (mcActivity is MissionCenterActivity) {
            // Only MissionCenterActivity hosts get a banner alignment, because alignScrollBanner
            // reads containerHeight from that activity.
            if (missionFragment.requireView().findViewById<MissionContainer>(R.id.mission_container)
                    .needsItemDecoration()
            ) {
                missionFragment.requireView().findViewById<BannerNestedScrollView>(R.id.scroll_view)
                    .post {
                        alignFakeBanner(missionFragment)
                    }
            } else {
                missionFragment.requireView().findViewById<BannerNestedScrollView>(R.id.scroll_view)
                    .post {
                        alignScrollBanner(missionFragment)
                    }
            }
        }
        // Scroll changes go to onContentScrolled on the given fragment, so the toolbar and
        // background follow the scroll position.
        missionFragment.requireView().findViewById<BannerNestedScrollView>(R.id.scroll_view)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                missionFragment.onContentScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
            })
    }

    /**
     * Renders one CheckInInfo. It colors the streak count, binds the seven coins and six
     * connecting lines, and then sets the check-in button and push switch. The rule list must be
     * non-null; a null list throws inside doOnNext and ends in logCheckInError.
     */
    private fun renderCheckInInfo(fragment: MissionCenterFragment, info: CheckInInfo) {
        fragment.apply {
            // A null continuity becomes zero, so the text and the strip start from day 0.
            val continuity = CommonUtils.orZero(info.continuity)
            requireView().findViewById<TextView>(R.id.tv_continue).apply {
                val continueText = "已连续签到 $continuity 天"
                val spanStr = SpannableString(continueText)
                // The prefix before the number is 6 characters and the suffix is 2. For continuity
                // 12 the text has 10 characters, and the span covers indices 6 to 8, which is
                // exactly "12".
                spanStr.setSpan(
                    ForegroundColorSpan(
                        requireContext().resources.getColor(
                            R.color.colorPrimary
                        )
                    ), 6, continueText.length - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = spanStr
            }

            // This is the streak count itself, not a day within a week. Values above 6 shift the
            // day numbers shown on the strip.
            val checkedInTheThisWeek = continuity.toInt()
            // True when info.canCheckin is false; this shifts the highlighted position back by
            // one.
            val checkingNow = !info.canCheckin

            // Indexed up to position 6 below, so the rule list needs at least seven entries.
            val rules = info.rewardRuleList
            val mergeFactor = info.factor
            // Index 0 to 6 maps to coin1 to coin7; the indices in bindCurrentWeekCoins assume this
            // order.
            val curWeekCoins = mutableListOf<Coin>().also {
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin1),
                        requireView().findViewById(R.id.tv_coin1)
                    )
                )
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin2),
                        requireView().findViewById(R.id.tv_coin2)
                    )
                )
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin3),
                        requireView().findViewById(R.id.tv_coin3)
                    )
                )
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin4),
                        requireView().findViewById(R.id.tv_coin4)
                    )
                )
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin5),
                        requireView().findViewById(R.id.tv_coin5)
                    )
                )
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin6),
                        requireView().findViewById(R.id.tv_coin6)
                    )
                )
                it.add(
                    CommonUtils.createCoinViews(
                        requireView().findViewById(R.id.coin7),
                        requireView().findViewById(R.id.tv_coin7)
                    )
                )
            }

            // Index k is the line between coin k+1 and coin k+2, so the line before coin i is
            // curWeekLines[i - 1].
            val curWeekLines = mutableListOf<View>().also {
                it.add(requireView().findViewById(R.id.line1_2))
                it.add(requireView().findViewById(R.id.line2_3))
                it.add(requireView().findViewById(R.id.line3_4))
                it.add(requireView().findViewById(R.id.line4_5))
                it.add(requireView().findViewById(R.id.line5_6))
                it.add(requireView().findViewById(R.id.line6_7))
            }

            // grey is read from mission_checkin_line_orange and green from
            // mission_checkin_line_gray. Every line is first painted grey, and then the lines
            // leading into later coins are painted green.
            val grey = resources.getColor(R.color.mission_checkin_line_orange)
            val green = resources.getColor(R.color.mission_checkin_line_gray)

            val context = requireContext()

            // Handed to every reward coin so that the coin can open the check-in popup with its
            // own dismiss action.
            val onCoinClick = { onDismiss: () -> Unit ->
                fragment.showCheckInPopup(fragment, onDismiss)
            }

            // Binds coin i as day backDay and returns the last CoinBackResult built, or null if no
            // branch built one. For example, with w 3 and canCheckin true, currentPos is 3 and
            // days 1 to 7 are shown. Coins 0 to 2 get bindCoin(false, false) and coin 3 gets the
            // reward coin with true as the fourth argument. Coins 4 and 5 get reward coins with
            // green lines, and coin 6 takes the final else branch.
            fun bindCurrentWeekCoins(
                w: Int,
                curWeekCoins: MutableList<Coin>,
                rules: List<CheckInRewardRule>
            ): CoinBackResult? {

                // Each branch that builds a result overwrites r, so the one set at the highest
                // index wins.
                var r: CoinBackResult? = null

                // Formats each rule's unscaled rewardInBytes; indexed by coin position for the
                // third and fourth bindRewardCoin arguments.
                val coinExchange = mutableListOf<Pair<String, String>>().also {
                    rules.forEach { rule ->
                        it.add(
                            FileSizeFormatter.formatSizeWithUnit(rule.rewardInBytes)
                        )
                    }
                }

                // Resets all six lines to grey, because the loop below only paints green and never
                // repaints grey.
                for (i in 1..curWeekCoins.size - 1) {
                    curWeekLines[i - 1].setBackgroundColor(grey)
                }

                for (i in 0..6) {
                    val next = i + 1
                    // day number shown on the coin at position i
                    val backDay = Math.max(w + 1, 7) - 6 + i
                    // The highlighted slot. With w 0 and checkingNow, it is -1, so coin 0 falls
                    // into the i > currentPos branch.
                    val currentPos = if (checkingNow) {
                        w - 1
                    } else {
                        w
                    }
                    // the last two coins of the cycle are handled separately
                    when {
                        // Day 7 of the cycle. checkingNow and any backDay other than w + 1 both
                        // give the reward coin with false and a green line. When backDay equals w
                        // + 1 the coin gets true, and the result uses rules[6] for both amounts.
                        i == 6 -> {
                            if (checkingNow) {
                                CommonUtils.bindRewardCoin(
                                    curWeekCoins[i],
                                    backDay,
                                    true,
                                    false,
                                    context = context,
                                    factor = mergeFactor,
                                    callback = onCoinClick
                                )
                                curWeekLines[i - 1].setBackgroundColor(green)
                            } else if (backDay == w + 1) {
                                CommonUtils.bindRewardCoin(
                                    curWeekCoins[i],
                                    backDay,
                                    true,
                                    true,
                                    context = context,
                                    factor = mergeFactor,
                                    callback = onCoinClick
                                )
                                // Both amounts come from rules[6] scaled by mergeFactor, with the
                                // number and unit joined into one string.
                                r = CoinBackResult(
                                    curWeekCoins[i].image,
                                    FileSizeFormatter.formatSizeWithUnit(
                                        (rules[i].rewardInBytes * mergeFactor).toLong()
                                    )
                                        .run { first + second },
                                    FileSizeFormatter.formatSizeWithUnit(
                                        (rules[i].rewardInBytes * mergeFactor).toLong()
                                    )
                                        .run { first + second }
                                )
                            } else {
                                CommonUtils.bindRewardCoin(
                                    curWeekCoins[i],
                                    backDay,
                                    true,
                                    false,
                                    context = context,
                                    factor = mergeFactor,
                                    callback = onCoinClick
                                )
                                curWeekLines[i - 1].setBackgroundColor(green)
                            }
                        }
                        // The case order puts this branch ahead of i == currentPos, so position 5
                        // is never handled by the generic branches. With w at most 5 it compares
                        // currentPos with 5; with w equal to 6 it follows checkingNow; for larger
                        // w it compares backDay with currentPos.
                        i == 5 -> {
                            if (w <= 5) {
                                if (currentPos == 5) {
                                    CommonUtils.bindRewardCoin(
                                        curWeekCoins[i],
                                        backDay,
                                        false,
                                        true,
                                        coinExchange[i].first,
                                        coinExchange[i].second,
                                        context,
                                        mergeFactor,
                                        onCoinClick
                                    )
                                    // Built from the next coin's image and rules[6] for the first
                                    // amount, and from rules[5] for the second.
                                    r = CoinBackResult(
                                        curWeekCoins[next].image,
                                        FileSizeFormatter.formatSizeWithUnit(
                                            (rules[next].rewardInBytes * mergeFactor).toLong()
                                        )
                                            .run { first + second },
                                        FileSizeFormatter.formatSizeWithUnit(
                                            (rules[i].rewardInBytes * mergeFactor).toLong()
                                        )
                                            .run { first + second }
                                    )
                                } else {
                                    CommonUtils.bindRewardCoin(
                                        curWeekCoins[i],
                                        backDay,
                                        false,
                                        false,
                                        coinExchange[i].first,
                                        coinExchange[i].second,
                                        context,
                                        mergeFactor,
                                        onCoinClick
                                    )
                                    curWeekLines[i - 1].setBackgroundColor(green)
                                }
                            } else if (w == 6) {
                                if (checkingNow) {
                                    // For w 6 with checkingNow, currentPos is 5. This coin is
                                    // bound with true as the fourth argument, and the result
                                    // points at coin 6.
                                    CommonUtils.bindCoin(
                                        curWeekCoins[i],
                                        backDay,
                                        false,
                                        true,
                                        context
                                    )
                                    r = CoinBackResult(
                                        curWeekCoins[next].image,
                                        FileSizeFormatter.formatSizeWithUnit(
                                            (rules[next].rewardInBytes * mergeFactor).toLong()
                                        )
                                            .run { first + second },
                                        FileSizeFormatter.formatSizeWithUnit(
                                            (rules[i].rewardInBytes * mergeFactor).toLong()
                                        )
                                            .run { first + second }
                                    )
                                } else {
                                    CommonUtils.bindCoin(
                                        curWeekCoins[i],
                                        backDay,
                                        false,
                                        false,
                                        context
                                    )
                                }
                            } else if (backDay != currentPos) {
                                // Reached only for w of 7 or more, where backDay at i 5 is w. With
                                // checkingNow, currentPos is w - 1, so this branch runs; otherwise
                                // backDay equals currentPos and the else branch runs.
                                CommonUtils.bindCoin(
                                    curWeekCoins[i],
                                    backDay,
                                    true,
                                    true,
                                    context
                                )
                                r = CoinBackResult(
                                    curWeekCoins[next].image,
                                    FileSizeFormatter.formatSizeWithUnit(
                                        (rules[next].rewardInBytes * mergeFactor).toLong()
                                    )
                                        .run { first + second },
                                    FileSizeFormatter.formatSizeWithUnit(
                                        (rules[next].rewardInBytes * mergeFactor).toLong()
                                    )
                                        .run { first + second }
                                )
                            } else {
                                CommonUtils.bindCoin(
                                    curWeekCoins[i],
                                    backDay,
                                    true,
                                    false,
                                    context
                                )
                            }
                        }
                        // Only reachable for i 0 to 4, because 5 and 6 matched earlier, so next is
                        // at most 5 and rules[next] stays within seven entries.
                        i == currentPos -> {
                            if (checkingNow) {
                                if (backDay <= 6) {
                                    CommonUtils.bindCoin(
                                        curWeekCoins[i],
                                        backDay,
                                        false,
                                        true,
                                        context
                                    )
                                } else {
                                    CommonUtils.bindCoin(
                                        curWeekCoins[i],
                                        backDay,
                                        true,
                                        true,
                                        context
                                    )
                                }
                            } else {
                                CommonUtils.bindRewardCoin(
                                    curWeekCoins[i],
                                    backDay,
                                    false,
                                    true,
                                    coinExchange[i].first,
                                    coinExchange[i].second,
                                    context,
                                    mergeFactor,
                                    onCoinClick
                                )
                            }
                            // The result pairs the next coin's image and reward with this coin's
                            // reward, both scaled by mergeFactor.
                            r = CoinBackResult(
                                curWeekCoins[next].image,
                                FileSizeFormatter.formatSizeWithUnit(
                                    (rules[next].rewardInBytes * mergeFactor).toLong()
                                )
                                    .run { first + second },
                                FileSizeFormatter.formatSizeWithUnit(
                                    (rules[i].rewardInBytes * mergeFactor).toLong()
                                )
                                    .run { first + second }
                            )
                        }
                        // Days still ahead in the cycle. The i > 0 guard covers currentPos -1,
                        // where coin 0 lands here and has no line before it.
                        i > currentPos -> {
                            CommonUtils.bindRewardCoin(
                                curWeekCoins[i],
                                backDay,
                                false,
                                false,
                                coinExchange[i].first,
                                coinExchange[i].second,
                                context,
                                mergeFactor,
                                onCoinClick
                            )
                            if (i > 0) {
                                curWeekLines[i - 1].setBackgroundColor(green)
                            }
                        }
                        // Reached only when currentPos is greater than i, that is, for past days.
                        // For w of 7 or more, where backDay is w - 6 + i, day numbers up to 6 use
                        // false as the third argument.
                        backDay <= 6 -> {
                            CommonUtils.bindCoin(
                                curWeekCoins[i],
                                backDay,
                                false,
                                false,
                                context
                            )
                        }
                        else -> {
                            // Past days numbered 7 or higher, which only occur when w is 7 or
                            // more, use true as the third argument.
                            CommonUtils.bindCoin(
                                curWeekCoins[i],
                                backDay,
                                true,
                                false,
                                context
                            )
                        }
                    }
                }
                return r
            }

            // rules!! throws when rewardRuleList is null; inside doOnNext that reaches
            // logCheckInError.
            val todayCurrentW2 =
                bindCurrentWeekCoins(checkedInTheThisWeek, curWeekCoins, rules!!)

            // Updates the button and switch from info. The dismiss action changes only when a
            // result exists, so a null result keeps the previous action.
            fun showCoinValueToast(nextBackResult: CoinBackResult?) {
                if (nextBackResult != null) {
                    // This action is what onSignInResult runs after a successful check-in, once
                    // the loading helper's callback reports 1.
                    fragment.dismissAction = BubbleShowLauncher(fragment, nextBackResult)
                }
                // Falls back to an empty string, so with no result the disabled label is formatted
                // with no reward amount.
                val value = nextBackResult?.todayReward ?: ""
                // The button is enabled with the plain label only while info.canCheckin is true;
                // otherwise it is disabled and shows today's reward.
                if (info.canCheckin) {
                    requireView().findViewById<Button>(R.id.btn_checkin).apply {
                        isEnabled = true
                        text = "签 到"
                    }
                } else {
                    requireView().findViewById<Button>(R.id.btn_checkin).apply {
                        isEnabled = false
                        text = getString(R.string.mission_entry_status_check_in_with_reward, value)
                    }
                }
                // Any positive checkInPush value turns the switch on; zero or a negative value
                // turns it off.
                requireView().findViewById<SwitchCompat>(R.id.check_switch)
                    .isChecked = info.checkInPush > 0
            }

            showCoinValueToast(todayCurrentW2)
        }

    }
}
