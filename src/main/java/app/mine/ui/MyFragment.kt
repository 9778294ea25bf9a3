/*
 * Drives the personal "mine" page: it shows the user profile, membership text, storage usage, a
 * check-in status label, a grid of tool shortcuts and settings rows, and most of these rows hand
 * off to SpaceNavigatorProxy.delegate. Setup follows the lifecycle: onAttach creates toolVM,
 * onViewCreated installs the scroll fade of the toolbar, onActivityCreated wires the click
 * listeners and the tool grid, and onResume starts the profile, usage, user-event and check-in
 * streams, some of which onPause stops again. Profile data reaches bindProfile by two paths: the
 * RxJava stream in loadProfile and the SettingsViewModel profile LiveData. Tapping the bottom area
 * repeatedly reveals a debug panel, and its text can be copied through a clipboard write that
 * hooks can block.
 */
package app.mine.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.feedback.CheckInUseCase
import app.backup.status.StatusIndicator
import app.cache2.DateUtils2
import app.coroutine.CoroutineHelper
import app.error.EpException
import app.events.Monitor
import app.glide.asset.ImageLoader2
import app.hook3.AppInfoHook
import app.misc.DismissDialogListener
import app.misc.HelpDialogListener
import app.misc.IgnoreDialogListener
import app.misc.SupportDialogListener
import s.b.n.m1.secure.PageCallback
import app.prefs2.SettingsStore
import app.pririmex.PririMexHelper
import app.settings.SettingsViewModel
import app.space.di.ServiceLocator
import app.space.ui.SpaceListViewModel
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.FileSizeFormatter
import app.util3.Logger2
import account.entity.UserProfileManager
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.lite.App
import cn.lorriren.standard.ui.widget.dialog.ImageTarget
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import cn.lorriren.user.domain.entity.Profile
import com.bumptech.glide.Glide
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import app.hook.registry.HookRegistry
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import tc.lorriren.R
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Locale

/**
 * Acts as a page that is refreshed through onRefresh and shown or hidden through the visibility
 * callbacks. toolVM is created in onAttach, so it exists before onActivityCreated,
 * subscribeWhenVisible and unSubscribeWhenInvisible use it.
 */
class MyFragment : AbsFragment(), PageCallback {

    /**
     * Assigned in onActivityCreated. onResume and the usage click read it, so they depend on the
     * lifecycle running onActivityCreated first.
     */
    lateinit var mViewModel: SettingsViewModel
    /**
     * Created in onActivityCreated around the data-status card. It is subscribed in onResume and
     * unsubscribed in onPause, both through !!, so it must be set before either runs.
     */
    var dataStatusPresenter: StatusIndicator? = null
    /**
     * Holds the live profile subscription. It is replaced in loadProfile and disposed in onPause,
     * so at most one profile stream runs at a time.
     */
    private var profileDisposable: Disposable? = null
    /**
     * Kept only so that onPause can remove the user-event subscription from disposables. onResume
     * creates a new one on every resume.
     */
    private var userEventDisposable: Disposable? = null

    /**
     * Subscribes to observeProfile on the shared executor and delivers each profile to bindProfile
     * on the main thread. Errors go to logProfileError. It is called from onResume and from
     * onRefresh.
     */
    private fun loadProfile() {
        // Drops any earlier subscription first, so repeated resumes or refreshes do not stack
        // several streams that all write into the same views.
        profileDisposable?.dispose()
        profileDisposable = ServiceLocator.getInstance().profile
            .observeProfile()
            .subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profile ->
                bindProfile(profile)
            }, {
                logProfileError(it)
            })
    }

    /**
     * Observer for mViewModel.profile. A null value shows a network-error toast and leaves the
     * current views unchanged. A non-null value goes through the same binding as the direct
     * stream.
     */
    private fun handleProfile(profile: Profile?) {
        if (profile == null) {
            CommonUtils.showToastMessage(activity, "网络异常")
        } else {
            bindProfile(profile)
        }
    }

    /**
     * The tag is TAG with "refreshProfile" appended and no separator, giving
     * "Ep5MyFragmentrefreshProfile".
     */
    private fun logProfileError(throwable: Throwable) {
        Logger2.errorReport(TAG + "refreshProfile", throwable)
    }

    /**
     * Receives mViewModel.quotaText from its observer. The view!! lookup means it must only run
     * while the fragment's view exists.
     */
    private fun showPersonalUsageTotal(text: String) {
        view!!.findViewById<TextView>(R.id.tv_personal_usage_total).text = text
    }

    /**
     * Receives mViewModel.usageText, the counterpart of showPersonalUsageTotal for the
     * shared-space row.
     */
    private fun showShareSpaceTotal(text: String) {
        view!!.findViewById<TextView>(R.id.tv_share_space_usage_total).text = text
    }

    /**
     * Carries the running tap count from bottom_layout. onActivityCreated subscribes
     * onClickCountChanged to it.
     */
    var clickSubject = PublishSubject.create<Int>()
    /**
     * Passed into MyToolAdapter when the adapter is built in onActivityCreated.
     */
    val clickObservable: Subject<Int> = PublishSubject.create()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        val spaceListViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)

        // Wraps the data-status card. TransmissionStateHandler receives the card's behavior
        // clicks.
        dataStatusPresenter = StatusIndicator(view!!.findViewById(R.id.card_data_status))
        dataStatusPresenter!!.onBehaviorClick = TransmissionStateHandler(this)
        // An empty listener still makes the toolbar clickable, so taps on it are consumed instead
        // of reaching the scroll content beneath it. onViewCreated brings the toolbar to the
        // front.
        view!!.findViewById<View>(R.id.rl_toolbar).setOnClickListener { }
        view!!.findViewById<ImageView>(R.id.ic_message).setOnClickListener { } // 消息
        view!!.findViewById<ImageView>(R.id.ic_scan_qr).setOnClickListener { onScanQrClick(it) }

        view!!.findViewById<View>(R.id.btn_personal_usage).setOnClickListener { onPersonalUsageClick(it) }
        view!!.findViewById<View>(R.id.btn_share_space_usage).setOnClickListener { onShareUsageClick(it) }
        view!!.findViewById<View>(R.id.btn_usage_describe).setOnClickListener { onUsageDescribeClick(it) }

        view!!.findViewById<View>(R.id.avatar_item).setOnClickListener { onAvatarItemClick(it) }
        view!!.findViewById<ImageView>(R.id.avatar).setOnClickListener { onAvatarClick(it) }
        view!!.findViewById<TextView>(R.id.user_name).setOnClickListener { onUserNameClick(it) }

        view!!.findViewById<View>(R.id.feedback).setOnClickListener { onFeedbackClick(it) }
        view!!.findViewById<TextView>(R.id.vip_btn).setOnClickListener { onVipClick(it) }

        view!!.findViewById<View>(R.id.backup_settings).setOnClickListener { onBackupClick(it) }
        view!!.findViewById<View>(R.id.photolib_settings).setOnClickListener { onLibrarySettingsClick(it) }
        view!!.findViewById<View>(R.id.transition).setOnClickListener { onTransitionClick(it) }
        // 连续点击计数，用于进入反馈模式
        view!!.findViewById<View>(R.id.bottom_layout).setOnClickListener(object : View.OnClickListener {
            // Lives inside this listener instance and only ever grows, so it counts every tap
            // since the view was set up. Each tap publishes the new total.
            private var clickCount = 0

            override fun onClick(v: View) {
                clickCount++
                clickSubject.onNext(clickCount)
            }
        })
        view!!.findViewById<View>(R.id.other_settings).setOnClickListener { onOtherSettingsClick(it) }

        view!!.findViewById<View>(R.id.check_in).setOnClickListener { onCheckInClick(it) }
        // 签到隐藏
        view!!.findViewById<View>(R.id.check_in).visibility = View.GONE
        view!!.findViewById<View>(R.id.check_in_line).visibility = View.GONE
        // 任务中心
        view!!.findViewById<View>(R.id.mission_entry).visibility = View.VISIBLE

        // The photo-library row and its divider are visible only while this experiment flag is
        // set. The flag is read once per view setup.
        val experimentFilterOptimize = SettingsStore.getInstance().experimentFilterOptimize
        if (experimentFilterOptimize) {
            view!!.findViewById<View>(R.id.photolib_line).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.photolib_settings).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.photolib_line).visibility = View.GONE
            view!!.findViewById<View>(R.id.photolib_settings).visibility = View.GONE
        }
        // Every step that builds the mission entry sits inside one try. Any Throwable hides the
        // whole entry rather than leaving it half filled.
        try {
            val entryIcon = requireView().findViewById<ImageView>(R.id.icon_mission_entry)
            val entryTitle = requireView().findViewById<TextView>(R.id.mission_entry_title)
            val entryDesc = requireView().findViewById<TextView>(R.id.mission_entry_subtitle)
            Glide.with(entryIcon).load(R.drawable.mission_entry_gift).into(entryIcon)
            // Joins the number part and the unit part of the formatted pair into one string. Both
            // parts come from the same constant.
            val signText = FileSizeFormatter.formatSizeWithUnit(272629760L).first + FileSizeFormatter.formatSizeWithUnit(272629760L).second
            val spannableSignText = SpannableStringBuilder(signText)
            // getString formats the template into a plain String, so the span set on
            // spannableSignText does not survive this step. The color is applied afterwards by
            // finding the text again and replacing that range.
            val entryDescStr = getString(R.string.mission_entry_subtitle, spannableSignText)
            val spannableStr = SpannableStringBuilder(entryDescStr)
            val loyaltyColor = resources.getColor(R.color.colorPrimary)
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the color as
            // well.
            spannableSignText.setSpan(ForegroundColorSpan(loyaltyColor), 0, spannableSignText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // indexOf finds the first occurrence. If the template produced no match, s would be -1
            // and the replace would throw, which the catch turns into a hidden entry.
            val s = spannableStr.indexOf(signText)
            val e = s + spannableSignText.length
            spannableStr.replace(s, e, spannableSignText)
            entryTitle.text = getString(R.string.mission_entry_title)
            entryDesc.text = spannableStr
            view!!.findViewById<View>(R.id.mission_entry).setOnClickListener { onMissionEntryClick(it) }
        } catch (exception: Throwable) {
            Logger2.errorMsg(TAG, "build Mission Entry Failed")
            view!!.findViewById<View>(R.id.mission_entry).visibility = View.GONE
        }

        // Shows "v", the version, a space and the channel as the build label.
        view!!.findViewById<TextView>(R.id.build).text = "v" + App.channelConfig.version + " " + AppInfoHook.channel

        // A debug flag saved in an earlier session shows the panel as soon as the view is built,
        // without the tap sequence.
        if (SettingsStore.getInstance().isDebugMode) {
            showDebugPanel()
        }

        // tool
        adapter = MyToolAdapter(clickObservable)
        view!!.findViewById<RecyclerView>(R.id.rv_tools).adapter = adapter
        // ToolListJob fills toolVM on a coroutine. The observer is tied to viewLifecycleOwner, so
        // it stops when the view is destroyed.
        CoroutineHelper.launch { ToolListJob(toolVM).run() }
        toolVM.toolListLiveData.observe(viewLifecycleOwner, Observer { showTools(it) })
        // Tool taps arrive as integer ids and are handled on the main thread.
        disposables.add(adapter.toolSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { onToolClicked(it) })

        // This subscription has no observeOn because onNext is called from the click listener,
        // which already runs on the main thread.
        disposables.add(clickSubject.subscribe { onClickCountChanged(it) })
    }

    /**
     * Maps tool ids 1 to 7 to an analytics event plus a navigation. Any other id does nothing.
     * Each navigation goes through SpaceNavigatorProxy.delegate, so a null delegate silently skips
     * it.
     */
    private fun onToolClicked(btnId: Int) {
        when (btnId) {
            1 -> {
                Monitor.logGroup39("freeSpace")
                toolVM.freeDiskAction?.invoke()
            }
            2 -> {
                Monitor.logGroup39("clickPhotoTool")
                SpaceNavigatorProxy.delegate?.openMyToolsImage(this)
            }
            3 -> {
                Monitor.logGroup39("clickVideoTool")
                SpaceNavigatorProxy.delegate?.openMyToolsVideo(this)
            }
            4 -> {
                Monitor.logGroup32("musicAlbum")
                SpaceNavigatorProxy.delegate?.openAlraRio(this)
            }
            5 -> {
                Monitor.logGroup03("mineTool_clickPhotoClear")
                // The tool opens when its free flag is set or the profile is a member, since
                // isNotVip is negated. Otherwise a membership prompt is shown instead.
                val canUseTool = SettingsStore.getInstance().isBrineToFree || !UserProfileManager.getProfile().isNotVip
                if (canUseTool) {
                    SpaceNavigatorProxy.delegate?.openBrineToEntry(this)
                } else {
                    // The prompt is built only while a context is available. When the fragment is
                    // detached, dialog stays null and nothing is shown.
                    var dialog: StandardDialog? = null
                    val context = context
                    if (context != null) {
                        dialog = StandardDialog.Builder(context).setClickBtnToClosable(true)
                            .image(ImageTarget(R.drawable.ic_clean_tools_entry_pop), 0, 0.4265233f)
                            .setTitle("体验会员功能").setMessage("开通会员，立即体验照片清理功能，让你的相册更整洁！")
                            .setPositiveButton("立即开通", HelpDialogListener(context))
                            .setNegativeButton("以后再说", DismissDialogListener)
                            .setAnimTurn(true).setClosable(true).setButtonType(1)
                            .setJudgeButtonType(false).create()
                    }

                    val clickTipDialog = dialog
                    if (clickTipDialog != null) {
                        // The dialog is handed to PririMexHelper and shown through its
                        // pending-dialog path rather than directly.
                        PririMexHelper.setDialog(clickTipDialog)
                        PririMexHelper.showPendingDialog()
                    }
                }
            }
            // Same gate as id 5, but with the isDorneRenFree flag and its own image, text and
            // button listeners.
            6 -> {
                Monitor.impl.logEvent("mineTool_clickPhotoSort", JSONObject())
                val canUseTool = SettingsStore.getInstance().isDorneRenFree || !UserProfileManager.getProfile().isNotVip
                if (canUseTool) {
                    SpaceNavigatorProxy.delegate?.openDorneRen(this)
                } else {
                    var dialog: StandardDialog? = null
                    val context = context
                    if (context != null) {
                        dialog = StandardDialog.Builder(context).setClickBtnToClosable(true)
                            .image(ImageTarget(R.drawable.ic_fast_arrange_entry_pop), 0, 0.4265233f)
                            .setTitle("体验会员功能").setMessage("开通会员，立即体验极速整理，高效照片分类，相册不再凌乱！")
                            .setPositiveButton("立即开通", SupportDialogListener(context))
                            .setNegativeButton("以后再说", IgnoreDialogListener)
                            .setAnimTurn(true).setClosable(true).setButtonType(1)
                            .setJudgeButtonType(false).create()
                    }

                    val clickTipDialog = dialog
                    if (clickTipDialog != null) {
                        PririMexHelper.setDialog(clickTipDialog)
                        PririMexHelper.showPendingDialog()
                    }
                }
            }
            7 -> {
                Monitor.impl.logEvent("mineTool_clickCreateTool", JSONObject())
                SpaceNavigatorProxy.delegate?.openIntelligentCreation(this)
            }
        }
    }

    /**
     * Uses one column per tool, up to four: 3 tools give 3 columns, and 6 tools give 4 columns in
     * two rows. The list must hold at least one tool, since GridLayoutManager does not accept a
     * span count of 0.
     */
    private fun showTools(tools: List<MyToolAdapter.MyTool>) {
        val rowcount = tools.size
        view!!.findViewById<RecyclerView>(R.id.rv_tools).layoutManager = GridLayoutManager(context, if (rowcount > 4) 4 else rowcount)

        // Stores a mutable copy of the list and redraws the whole grid.
        adapter.tools = tools.toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * toolVM is built with the spaceStore factory as soon as the fragment attaches. That is the
     * earliest lifecycle step, ahead of every other use of toolVM.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolVM = ViewModelProvider(this, spaceStore).get(ToolsViewModel::class.java)
        toolVM.registerResultLauncher(this)
    }

    /**
     * Stops what onResume started: the status indicator, the profile stream and the user-event
     * subscription. The check-in request is not tracked here.
     */
    override fun onPause() {
        super.onPause()
        Logger2.errorMsg("test", "destroyObserves")
        dataStatusPresenter!!.unSubscribe()
        profileDisposable?.dispose()
        userEventDisposable?.let { disposables.remove(it) }
    }

    /**
     * Runs on every resume. Observers are removed before they are added again, so the fragment, as
     * their owner, never holds duplicate observers for the same LiveData.
     */
    override fun onResume() {
        super.onResume()
        loadProfile()
        mViewModel.profile.removeObservers(this)
        mViewModel.profile.observe(this, Observer { handleProfile(it) })
        // A user-profile event makes the view model reload the profile and the space usage on the
        // executor. The results come back through the LiveData observers set up here.
        val userEventDisposable = UserProfileManager.events
            .observeOn(ExecutorHolder.getExecutor())
            .subscribe {
                mViewModel.loadProfile()
                mViewModel.doSpaceUsage()
            }
        disposables.add(userEventDisposable)
        this.userEventDisposable = userEventDisposable
        mViewModel.quotaText.removeObservers(this)
        mViewModel.usageText.removeObservers(this)
        mViewModel.quotaText.observe(this, Observer { showPersonalUsageTotal(it) })
        mViewModel.usageText.observe(this, Observer { showShareSpaceTotal(it) })

        // 签到信息
        disposables.add(
            Observable.just(0)
            .map { fetchCheckInInfo(it) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCheckInStatus(it) }, { printError(it) })
        )

        // Pairs with the unSubscribe call in onPause.
        dataStatusPresenter!!.subscribe()
    }

    /**
     * A thrown EpException inside the map step becomes the stream's error and ends in printError.
     */
    @Throws(EpException::class)
    private fun fetchCheckInInfo(it: Int): CheckInInfo = CheckInUseCase().getCheckInInfo()

    /**
     * When canCheckin is true, the status label is made invisible and the entry says "not checked
     * in". Otherwise the label shows and the entry says "checked in".
     */
    private fun showCheckInStatus(checkInInfo: CheckInInfo) {
        view!!.findViewById<View>(R.id.tv_check_in_status).visibility = if (checkInInfo.canCheckin) View.INVISIBLE else View.VISIBLE

        val entryStatus = requireView().findViewById<TextView>(R.id.mission_entry_status)
        if (checkInInfo.canCheckin) {
            entryStatus.text = getString(R.string.mission_entry_status_not_check_in)
        } else {
            entryStatus.text = getString(R.string.mission_entry_status_check_in)
        }
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Fades the header as the page scrolls. alpha is the square of scrollY over half the
     * background height, capped at 1. With a 400-pixel background and scrollY 100, the ratio is
     * 0.5 and alpha is 0.25: the toolbar turns 25% white, the background is 75% opaque, the icons
     * become 75% gray and the title 25% visible. From scrollY 200 on, alpha stays at 1.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Brought to the front so the toolbar is drawn above the scrolling content.
        this.view!!.findViewById<View>(R.id.rl_toolbar).bringToFront()
        this.view!!.findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val backgroundHeight = view.findViewById<View>(R.id.my_background).height / 2
            val ratio = (scrollY * 1f / (backgroundHeight))
            var alpha = Math.pow(ratio.toDouble(), 2.0).toFloat()
            alpha = Math.min(alpha, 1f)
            val bgColor = argb(alpha, 1f, 1f, 1f)
            this.view!!.findViewById<View>(R.id.rl_toolbar).setBackgroundColor(bgColor)

            view.findViewById<View>(R.id.my_background).alpha = 1 - alpha

            val color = argb(1f, 1 - alpha, 1 - alpha, 1 - alpha)
            // Multiplying by BLACK clears the icon's own RGB, and adding color sets it to a gray
            // of 1 - alpha. The icons are white at the top and black once the fade is complete.
            this.view!!.findViewById<ImageView>(R.id.ic_message).setColorFilter(LightingColorFilter(Color.BLACK, color))
            this.view!!.findViewById<ImageView>(R.id.ic_scan_qr).setColorFilter(LightingColorFilter(Color.BLACK, color))

            this.view!!.findViewById<View>(R.id.title).alpha = alpha
        }
    }

    /**
     * Starts toolVM's subscriptions while the page is visible. unSubscribeWhenInvisible clears
     * toolVM.disposables again.
     */
    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        toolVM.subscribe(this)
    }

    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
        toolVM.disposables.clear()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.ep5_my_fragment
    }

    /**
     * A page refresh reloads only the profile stream.
     */
    override fun onRefresh() {
        loadProfile()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        CommonUtils.setFragmentVisible(this, visible)
    }

    /**
     * Assigned in onActivityCreated before the tool stream is subscribed.
     */
    private lateinit var adapter: MyToolAdapter
    /**
     * Assigned in onAttach.
     */
    lateinit var toolVM: ToolsViewModel

    /**
     * Fills the name, avatar and membership rows from one profile.
     */
    private fun bindProfile(profile: Profile) {
        val activity = activity
        view!!.findViewById<TextView>(R.id.user_name).text = profile.name
        val avatarUrl = profile.avatarUrl
        ImageLoader2.load(
            activity, avatarUrl,
            ImageLoader2.defaultOptions().placeholder(ImageLoader2.PLACEHOLDER).error(ImageLoader2.ERROR),
            view!!.findViewById<ImageView>(R.id.avatar)
        )
        // memberTill is in seconds and is scaled to milliseconds before formatting: 86400 becomes
        // 86,400,000.
        val expireDate = DateUtils2.formatDate(profile.memberTill * 1000L)
        // Level 1 maps to the junior, 2 to the senior and 3 to the intermediate membership name.
        // Any other level yields null and hides both membership rows.
        val memberLevel = when (profile.vipLevel) {
            1 -> "初级会员"
            2 -> "高级会员"
            3 -> "中级会员"
            else -> null
        }
        if (memberLevel != null) {
            // Builds "<level name> expires on <date>" in Chinese.
            val memberTime = String.format("%s于%s到期", memberLevel, expireDate)
            view!!.findViewById<TextView>(R.id.member_info).text = memberLevel
            view!!.findViewById<TextView>(R.id.member_time).text = memberTime
            view!!.findViewById<TextView>(R.id.member_time).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.member_info).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.member_time).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.member_info).visibility = View.GONE
        }
        // Levels 1 and 3 get an upgrade prompt, level 2 a renewal prompt, and any other level the
        // prompt to join.
        view!!.findViewById<TextView>(R.id.vip_btn).text = when (profile.vipLevel) {
            1, 3 -> "升级会员，扩容空间"
            2 -> "立即续费"
            else -> "开通会员，扩容空间"
        }
    }

    private fun onMissionEntryClick(view: View) {
        SpaceNavigatorProxy.delegate?.openMissionCenter(this)
    }

    private fun onScanQrClick(view: View) {
        SpaceNavigatorProxy.delegate?.openScanQrCode(this)
    }

    private fun onPersonalUsageClick(view: View) {
        Monitor.logGroup06("clickStorage")
        // Shows mViewModel.usage in a toast instead of opening a page.
        CommonUtils.showToastMessage(context, "个人空间已使用" + mViewModel.usage)
    }

    private fun onShareUsageClick(view: View) {
        Monitor.logGroup06("clickShareStorage")
        SpaceNavigatorProxy.delegate?.openSpaceUsage(this)
    }

    private fun onUsageDescribeClick(view: View) {
        Monitor.logGroup06("clickStorageRule", "settings")
        val dialog = StandardDialog.Builder(requireActivity())
            .setTitle(R.string.space_rule)
            .setMessage(getString(R.string.share_space_usage_describe))
            .setPositiveButton("我知道了") { _, _ -> }
            .create()
        // The dialog has only an acknowledge button with an empty handler and is shown through
        // showDialogSafe.
        CommonUtils.showDialogSafe(dialog)
    }

    private fun onFeedbackClick(view: View) {
        SpaceNavigatorProxy.delegate?.openFeedback(requireActivity())
        Monitor.logGroup06("clickFeedback")
    }

    /**
     * The VIP button and the avatar row open the same VIP page with the same source label.
     */
    private fun onVipClick(view: View) {
        SpaceNavigatorProxy.openVip(requireActivity(), "首页tab")
    }

    private fun onAvatarItemClick(view: View) {
        SpaceNavigatorProxy.openVip(requireActivity(), "首页tab")
    }

    /**
     * Tapping the avatar or the user name opens the profile page and logs the same event.
     */
    private fun onAvatarClick(view: View) {
        SpaceNavigatorProxy.delegate?.openMyProfile(requireActivity())
        Monitor.logGroup06("clickProfile")
    }

    private fun onUserNameClick(view: View) {
        SpaceNavigatorProxy.delegate?.openMyProfile(requireActivity())
        Monitor.logGroup06("clickProfile")
    }

    private fun onBackupClick(view: View) {
        Monitor.logGroup06("clickSyncSettings")
        SpaceNavigatorProxy.delegate?.openBackupSettings(this)
    }

    private fun onLibrarySettingsClick(view: View) {
        Monitor.logGroup03("settings_enterlibrary")
        SpaceNavigatorProxy.delegate?.openPhotoLibWhiteList(this)
    }

    private fun onTransitionClick(view: View) {
        SpaceNavigatorProxy.delegate?.openTransmissionMgr(requireContext())
    }

    private fun onOtherSettingsClick(view: View) {
        SpaceNavigatorProxy.delegate?.openOtherSettings(this)
    }

    private fun onCheckInClick(view: View) {
        Monitor.logGroup06("clickSignin")
        Monitor.logGroup14("enter", "setting")
        SpaceNavigatorProxy.delegate?.openDailyCheckIn(this)
    }

    /**
     * Outside debug mode, counts from 5 to 9 show a toast with the remaining taps, 10 - count, so
     * a count of 7 reports 3. A count of 10 or more shows the panel and turns debug mode on. Once
     * debug mode is on, every further tap only repeats the already-on toast.
     */
    private fun onClickCountChanged(count: Int) {
        if ( ! SettingsStore.getInstance().isDebugMode) {
            if (count >= 10) {
                showDebugPanel()
                SettingsStore.getInstance().setDebugMode(true)
                CommonUtils.showToastMessage(context, "已处于反馈模式")
            } else if (count >= 5) {
                CommonUtils.showToastMessage(context,
                    String.format(Locale.getDefault(), "只需%d次点击即可进入反馈模式", 10 - count))
            }
        } else {
            CommonUtils.showToastMessage(context, "已处于反馈模式")
        }
    }

    /**
     * isChecked is set before the listener is attached, so this first check does not call
     * setDebugMode.
     */
    private fun showDebugPanel() {
        view!!.findViewById<RelativeLayout>(R.id.debug).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.debug_line).visibility = View.VISIBLE
        view!!.findViewById<SwitchCompat>(R.id.debug_switch).isChecked = true
        view!!.findViewById<SwitchCompat>(R.id.debug_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            onDebugSwitchChanged(buttonView, isChecked)
        }

        // Lists the uid, the device id, the build number and a fixed revision string on separate
        // lines.
        view!!.findViewById<TextView>(R.id.uid_info).text = "uid:" + UserProfileManager.getProfile().id +
            "\ndid:" + SettingsStore.getInstance().deviceId +
            "\nbuild_number:" + App.channelConfig.buildNumber +
            "\ngit-rev-sha:8124574"
        view!!.findViewById<TextView>(R.id.uid_info).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.uid_info).setOnLongClickListener { onUidLongClick(it) }
    }

    /**
     * Turning the switch off only clears the stored flag. The panel stays visible until the view
     * is built again, when the check in onActivityCreated no longer shows it.
     */
    private fun onDebugSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SettingsStore.getInstance().setDebugMode(isChecked)
    }

    /**
     * Copies the whole uid_info text. The toast appears whenever setPrimaryClipHooked returns
     * without an exception, including when a hook intercepted the write. Returning true consumes
     * the long press.
     */
    private fun onUidLongClick(view: View): Boolean {
        val manager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clipData = ClipData.newPlainText("Label", this.view!!.findViewById<TextView>(R.id.uid_info).text)
        try {
            setPrimaryClipHooked(manager, clipData)
            CommonUtils.showToastMessage(context, "已复制到剪贴板")
        } catch (exception: Exception) {
            Logger2.warnReport(TAG, exception)
        }
        return true
    }

    data class MyTools(val id: Int, val resId: Int, val stringId: Int)

    companion object {

        private const val TAG = "Ep5MyFragment"

        // 按 0..1 的分量拼出 ARGB 颜色值
        private fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
            // Each 0 to 1 component is scaled to 0 to 255 and rounded by adding 0.5 before
            // truncating. alpha 0.25 gives 64 (0x40), and 1f gives 255. Inputs must stay within 0
            // to 1, or a channel would spill into the neighboring byte.
            return ((alpha * 255.0f + 0.5f).toInt() shl 24) or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()
        }

        // 写剪贴板前先经过 Helios 钩子，任一钩子拦截则不写入
        private fun setPrimaryClipHooked(manager: ClipboardManager, data: ClipData) {
            // Uses the hooks registered for this call's id, or the default list when the id has
            // none. Each hook's preInvoke runs in order. The first one that reports intercepted
            // stops the loop and the clipboard is not written. A hook that throws is logged,
            // treated as passing, and the loop continues.
            val passedHooks = ArrayList<ApiHook>()
            val args = arrayOf<Any?>(data)
            val options = HookOptions(false)
            val entry = HookRegistry.entries[101807]
            val hooks = if (entry != null) entry.hooks else HookRegistry.defaultHooks
            var result: HookResult? = null
            for (hook in hooks) {
                try {
                    val hookResult = hook.preInvoke(101807, "android/content/ClipboardManager", "setPrimaryClip",
                        manager, args, "void", options)
                    if (hookResult.intercepted) {
                        result = hookResult
                        break
                    }
                    passedHooks.add(hook)
                } catch (e: Exception) {
                    Log.e("HeliosApiHook", null, e)
                }
            }
            // When no hook intercepted, a non-intercepted result is filled in and the clipboard is
            // written.
            if (result == null) {
                result = HookResult(false, null)
            }
            if (result.intercepted) {
                return
            }
            manager.setPrimaryClip(data)
        }
    }
}
