/*
 * Builds the settings screen: it wires click handlers for each row, binds account, usage,
 * space-count and membership data from SettingsViewModel to views, and opens other screens through
 * SpaceNavigatorProxy.delegate. Setup is split across the lifecycle: onActivityCreated finds views
 * and sets click listeners once, onResume starts LiveData observers, the profile-event
 * subscription, the check-in query and the usage card, and onPause stops the observers, the
 * subscription and the card. Most handlers are companion functions that take the fragment as an
 * explicit argument and read views through requireView, so they must only run while the view
 * exists. A hidden debug panel is shown when SettingsStore's debug flag is set, or after enough
 * counted clicks arrive on clickCountSubject.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider

import account.entity.UserProfileManager
import app.api.feedback.CheckInUseCase
import app.util2.CommonUtils
import app.util3.FileSizeFormatter
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.events.Monitor
import app.events.Registry
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.cache2.DateUtils2
import app.backup.status.StatusIndicator
import app.glide.asset.ImageLoader2
import app.hook3.AppInfoHook
import app.home.ResourceIds
import app.album.StatusViewModel
import app.space.ui.SpaceListViewModel
import app.space.SpaceContext

import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.lite.App
import cn.lorriren.standard.ui.widget.RatioRoundedImageView
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import cn.lorriren.user.domain.entity.Profile

import java.util.Locale

import app.util2.z_2

import tc.lorriren.R

import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingsFragment : AbsFragment() {
    /**
     * Created in onActivityCreated; onPause, onResume and onPersonalUsageClick read it afterwards
     * and throw if it was never set.
     */
    lateinit var mViewModel: SettingsViewModel
    lateinit var shareListViewModel: SpaceListViewModel
    /**
     * Nullable, but set in onActivityCreated and then dereferenced with !! in onPause and
     * onResume, so both rely on that call having run first.
     */
    var usageCard: StatusIndicator? = null
    /**
     * Each Int emitted here reaches onClickCountChanged through the subscription made in
     * onActivityCreated; the value is treated as a running click count.
     */
    val clickCountSubject = PublishSubject.create<Int>()
    /**
     * Holds the UserProfileManager.events subscription made in onResume so that onPause can
     * dispose it; it is kept apart from disposables because it must end on every pause.
     */
    private var profileEventsDisposable: Disposable? = null

    override fun getContentLayoutId() = R.layout.settings_fragment

    /**
     * Runs once per view: it creates the view models, attaches every static click listener and the
     * click-count subscription, and logs the "enter" event. Data binding is left to onResume.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        shareListViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        // statusViewModel is obtained so that the ViewModel exists in this fragment's store; it is
        // not read afterwards in this method.
        val statusViewModel = ViewModelProvider(this).get(StatusViewModel::class.java)

        usageCard = StatusIndicator(requireView().findViewById<ViewGroup>(ResourceIds.card_data_status))
        // The card's behaviour-click callback is handed a MenuActionHandler built on this
        // fragment.
        usageCard!!.onBehaviorClick = MenuActionHandler(this)

        requireView().findViewById<FrameLayout>(ResourceIds.btn_personal_usage).setOnClickListener {
            onPersonalUsageClick(this, it)
        }
        requireView().findViewById<FrameLayout>(ResourceIds.btn_share_space_usage).setOnClickListener {
            onShareStorageClick(this, it)
        }

        requireView().findViewById<TextView>(ResourceIds.btn_usage_describe).setOnClickListener {
            onUsageDescribeClick(
                this,
                it
            )
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.avatar_item).setOnClickListener {
            onProfileClick(
                this,
                it
            )
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.feedback).setOnClickListener {
            onFeedbackClick(
                this,
                it
            )
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.vip).setOnClickListener {
            onVipClick(
                this,
                it
            )
        }
        requireView().findViewById<RatioRoundedImageView>(ResourceIds.member_ad).setOnClickListener {
            onMemberAdClick(
                this,
                it
            )
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.backup_settings).setOnClickListener {
            onBackupSettingsClick(this, it)
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.transition).setOnClickListener {
            onTransitionClick(
                this,
                it
            )
        }
        // The bottom layout gets a DoubleClickListener built on this fragment instead of a lambda.
        requireView().findViewById<LinearLayout>(ResourceIds.bottom_layout)
            .setOnClickListener(DoubleClickListener(this))
        requireView().findViewById<RelativeLayout>(ResourceIds.recycler).setOnClickListener {
            onRecyclerClick(
                this,
                it
            )
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.other_settings).setOnClickListener {
            onOtherSettingsClick(
                this,
                it
            )
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.check_in).setOnClickListener {
            onCheckInClick(this, it)
        }
        // Shows a fixed version label followed by the channel name from AppInfoHook.
        requireView().findViewById<TextView>(ResourceIds.build).text =
            "v5.8.0 " + AppInfoHook.channel
        // Restores the debug panel on screen creation when debug mode was saved in a previous
        // session.
        if (SettingsStore.instance.isDebugMode) {
            showDebugInfo()
        }
        // The subscription goes into the inherited disposables container, not into
        // profileEventsDisposable, so it is not ended by onPause.
        disposables.add(clickCountSubject.subscribe { onClickCountChanged(this, it) })

        Monitor.settingsEvent("enter")
    }

    /**
     * Undoes onResume. onResume calls observe with new lambdas each time, so without removing the
     * observers here every pause and resume cycle would add another observer and each LiveData
     * value would update the views once more per cycle.
     */
    override fun onPause() {
        super.onPause()
        val card = usageCard!!
        // Logs through Logger2.errorMsg with the tag "test" each time the observers are removed.
        Logger2.errorMsg("test", "destroyObserves")
        card.unSubscribe()
        mViewModel.profile.removeObservers(this)
        mViewModel.spaceCount.removeObservers(this)
        mViewModel.quotaText.removeObservers(this)
        mViewModel.usageText.removeObservers(this)
        mViewModel.usageStatus.removeObservers(this)
        profileEventsDisposable?.dispose()
        // Cleared so that the next onResume starts with no stale handle.
        profileEventsDisposable = null
    }

    /**
     * Starts all data binding for the visible screen. Each observer is matched by a
     * removeObservers call in onPause, and the usage card's subscribe is matched by unSubscribe
     * there.
     */
    override fun onResume() {
        super.onResume()

        mViewModel.profile.observe(this) { updateProfile(this, it) }
        mViewModel.spaceCount.observe(this) { updateCloudPhotoCount(this, it) }
        // Each profile event from UserProfileManager reloads the profile and re-observes space
        // changes. The subscription is released again in onPause.
        profileEventsDisposable = UserProfileManager.events
            .observeOn(ExecutorHolder.getExecutor())
            .subscribe { refreshViewModel(this, it) }

        mViewModel.quotaText.observe(this) { updatePersonalUsage(this, it) }

        mViewModel.usageText.observe(this) { updateShareSpaceUsage(this, it) }

        mViewModel.usageStatus.observe(this) { updateShareButton(this, it) }

        // Observable.just(0) only triggers one run: the check-in query runs on the executor thread
        // and the result is applied on the main thread, while a failure is passed to printError. A
        // new subscription is added to disposables on every resume.
        disposables.add(Observable.just(0).map { fetchCheckInInfo(it) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateCheckInStatus(this, it) }, { printError(it) }))

        usageCard!!.subscribe()
    }

    /**
     * Can run more than once, from onActivityCreated and from onClickCountChanged; each call sets
     * the same visibility and text and replaces the switch listener.
     */
    fun showDebugInfo() {
        requireView().findViewById<RelativeLayout>(ResourceIds.debug).visibility = View.VISIBLE
        requireView().findViewById<View>(ResourceIds.debug_line).visibility = View.VISIBLE
        // The switch is checked before its listener is attached, so on the first call this check
        // does not write back through onDebugSwitchChanged.
        requireView().findViewById<SwitchCompat>(ResourceIds.debug_switch).isChecked = true
        requireView().findViewById<SwitchCompat>(ResourceIds.debug_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onDebugSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
        // The text joins the user id, device id and build number on separate lines; onUidLongClick
        // copies this same text.
        requireView().findViewById<TextView>(ResourceIds.uid_info).text =
            "uid:" + UserProfileManager.getProfile().id +
                    "\ndid:" + SettingsStore.instance.deviceId +
                    "\nbuild_number:" + App.channelConfig.buildNumber +
                    "\ngit-rev-sha:8124574"
        requireView().findViewById<TextView>(ResourceIds.uid_info).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.uid_info)
            .setOnLongClickListener(ProfileLongClickListener(this))
    }

    /**
     * Passed as the positive-button action of the storage-rule dialog; its invoke has an empty
     * body, so pressing that button runs no code of its own.
     */
    object NoOpDialogListener : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialogInterface: DialogInterface, which: Int) {
        }
    }

    /**
     * Each handler gets the fragment as its first argument, so none of them keeps a reference
     * after the call returns. A null SpaceNavigatorProxy.delegate turns the navigation calls into
     * no-ops, and the tracking events are still logged.
     */
    companion object {

        fun onShareStorageClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.settingsEvent("clickShareStorage")
            SpaceNavigatorProxy.delegate?.openSpaceUsage(
                settingsFragment
            )
        }

        fun onOtherSettingsClick(settingsFragment: SettingsFragment, view: View) {
            SpaceNavigatorProxy.delegate?.openOtherSettings(
                settingsFragment
            )
        }

        fun onCheckInClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.settingsEvent("clickSignin")
            Monitor.logGroup14("enter", "setting")
            SpaceNavigatorProxy.delegate?.openDailyCheckIn(
                settingsFragment
            )
        }

        /**
         * Builds a dialog with the space-rule title, the usage description string and one button
         * with no action, then passes it to z_2.b.
         */
        fun onUsageDescribeClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.settingsEvent("clickStorageRule", "settings")
            z_2.b(
                StandardDialog.Builder(settingsFragment.requireActivity()).setTitle(R.string.space_rule)
                    .setMessage(settingsFragment.getString(R.string.share_space_usage_describe))
                    .setPositiveButton("我知道了", NoOpDialogListener).create()
            )
        }

        /**
         * Navigation runs before the event is logged here, the reverse of the order used in
         * onShareStorageClick and onCheckInClick.
         */
        fun onProfileClick(settingsFragment: SettingsFragment, view: View) {
            val activity = settingsFragment.requireActivity()
            SpaceNavigatorProxy.delegate?.openMyProfile(
                activity
            )
            Monitor.settingsEvent("clickProfile")
        }

        fun onFeedbackClick(settingsFragment: SettingsFragment, view: View) {
            val activity = settingsFragment.requireActivity()
            SpaceNavigatorProxy.delegate?.openFeedback(
                activity
            )
            Monitor.settingsEvent("clickFeedback")
        }

        /**
         * onVipClick and onMemberAdClick open the same target and differ only in the source string
         * passed to openVip.
         */
        fun onVipClick(settingsFragment: SettingsFragment, view: View) {
            SpaceNavigatorProxy.openVip(
                settingsFragment.requireActivity(),
                "buyVip"
            )
        }

        fun onMemberAdClick(settingsFragment: SettingsFragment, view: View) {
            SpaceNavigatorProxy.openVip(
                settingsFragment.requireActivity(),
                "vipAdPanel"
            )
        }

        fun onBackupSettingsClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.settingsEvent("clickSyncSettings")
            SpaceNavigatorProxy.delegate?.openBackupSettings(
                settingsFragment
            )
        }

        fun onTransitionClick(settingsFragment: SettingsFragment, view: View) {
            val context = settingsFragment.requireContext()
            SpaceNavigatorProxy.delegate?.openTransmissionMgr(
                context
            )
        }

        fun onRecyclerClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.impl.reportEvent(Registry.GROUP_01, "enter", false, 1)
            SpaceNavigatorProxy.delegate?.openRecyclerPhotos(
                settingsFragment
            )
        }

        /**
         * Uses activity?.let rather than requireActivity, so a click that arrives after the
         * fragment is detached does nothing instead of throwing.
         */
        fun onUseShareClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.settingsEvent("clickUseShare")
            settingsFragment.activity?.let { fragmentActivity ->
                SpaceNavigatorProxy.delegate?.openMainTab(
                    fragmentActivity,
                    3, 0
                )
            }
        }

        /**
         * The dialog's input callback is a CreateSpaceDialogAction holding the fragment, and the
         * confirm and cancel buttons get separate tracking actions. The dialog is passed to z_2.b.
         */
        fun onCreateSpaceClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.logGroup08("clickCreateSpace", "show", "设置")
            val activity = settingsFragment.requireActivity()
            val dialog = StandardDialog.Builder(activity)
                .setTitle("新建共享群")
                .setInput(
                    hint = "请输入群名称",
                    inputType = 1,
                    onInput = CreateSpaceDialogAction(settingsFragment)).setPositiveButton(
                    "确定", CreateSpaceConfirmTrackAction).setNegativeButton(
                    "取消", CreateSpaceCancelTrackAction).create()
            z_2.b(dialog)
        }

        /**
         * Returns true so the long click counts as consumed. If the clipboard service is missing
         * it throws a NullPointerException. A failure inside copyToClipboard is only logged and
         * the return value stays true.
         */
        @JvmStatic
        fun onUidLongClick(settingsFragment: SettingsFragment, view: View): Boolean {
            val systemService =
                settingsFragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
            if (systemService != null) {
                val clipboardManager = systemService as ClipboardManager
                // Copies whatever uid_info currently shows, so it includes every line set by
                // showDebugInfo.
                val newPlainText = ClipData.newPlainText(
                    "Label",
                    settingsFragment.requireView().findViewById<TextView>(ResourceIds.uid_info).text
                )
                try {
                    copyToClipboard(clipboardManager, newPlainText)
                    z_2.a(settingsFragment.context, "已复制到剪贴板")
                } catch (e: Exception) {
                    Logger2.warnReport("SettingsFragment", e)
                }
                return true
            }
            throw NullPointerException("null cannot be cast to non-null type android.content.ClipboardManager")
        }

        /**
         * A null value from the LiveData is passed to setText unchanged.
         */
        fun updateShareSpaceUsage(settingsFragment: SettingsFragment, it: String?) {
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.tv_share_space_usage_total)
                .setText(it)
        }

        fun updatePersonalUsage(settingsFragment: SettingsFragment, it: String?) {
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.tv_personal_usage_total)
                .setText(it)
        }

        fun printError(it: Throwable) {
            it.printStackTrace()
        }

        /**
         * Throws if the LiveData holds null. For example, 42 is shown as "42" followed by the unit
         * character.
         */
        fun updateCloudPhotoCount(settingsFragment: SettingsFragment, it: Int?) {
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.cloud_photo_count).text =
                it!!.toString() + "张"
        }

        /**
         * Reads mViewModel.usage at click time rather than the text shown on screen.
         */
        fun onPersonalUsageClick(settingsFragment: SettingsFragment, view: View) {
            Monitor.settingsEvent("clickStorage")
            val context = settingsFragment.context
            z_2.a(
                context,
                "个人空间已使用" + settingsFragment.mViewModel.usage
            )
        }

        /**
         * Counts below 5 are ignored. From 5 to 9 the message gives the remaining clicks as 10
         * minus the count, so a count of 7 reports 3. At 10 or more the panel is shown and the
         * flag saved, so later counts take the else branch and only repeat the already-enabled
         * message.
         */
        fun onClickCountChanged(settingsFragment: SettingsFragment, it: Int) {
            if (!SettingsStore.instance.isDebugMode) {
                when {
                    it >= 10 -> {
                        settingsFragment.showDebugInfo()
                        SettingsStore.instance.isDebugMode = true
                        z_2.a(settingsFragment.context, "已处于反馈模式")
                    }
                    it >= 5 -> {
                        z_2.a(
                            settingsFragment.context,
                            String.format(
                                Locale.getDefault(),
                                "只需%d次点击即可进入反馈模式",
                                10 - it
                            )
                        )
                    }
                }
            } else {
                z_2.a(settingsFragment.context, "已处于反馈模式")
            }
        }

        /**
         * Saves only the flag. The debug panel stays visible until the screen is built again and
         * onActivityCreated checks the flag.
         */
        fun onDebugSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            SettingsStore.instance.isDebugMode = isChecked
        }

        /**
         * Reuses one button for three states: NONE and NO_CREATE make it visible and set different
         * labels and click handlers, while USED hides it. A null state matches no branch and
         * leaves the button as it was.
         */
        fun updateShareButton(settingsFragment: SettingsFragment, it: CancellationState?) {
            when (it) {
                CancellationState.NONE -> {
                    settingsFragment.requireView().findViewById<Button>(ResourceIds.btn_use_space).visibility = View.VISIBLE
                    settingsFragment.requireView().findViewById<Button>(ResourceIds.btn_use_space).text =
                        "使用共享"
                    settingsFragment.requireView().findViewById<Button>(ResourceIds.btn_use_space)
                        .setOnClickListener { onUseShareClick(settingsFragment, it) }
                }
                CancellationState.NO_CREATE -> {
                    settingsFragment.requireView().findViewById<Button>(ResourceIds.btn_use_space).visibility = View.VISIBLE
                    settingsFragment.requireView().findViewById<Button>(ResourceIds.btn_use_space).text =
                        "创建共享"
                    settingsFragment.requireView().findViewById<Button>(ResourceIds.btn_use_space)
                        .setOnClickListener { onCreateSpaceClick(settingsFragment, it) }
                }
                CancellationState.USED -> settingsFragment.requireView().findViewById<Button>(
                    ResourceIds.btn_use_space
                )
                    .visibility = View.GONE
                else -> {
                }
            }
        }

        /**
         * The Int comes from the Observable.just(0) trigger and is not used. This runs on the
         * executor thread chosen by subscribeOn in onResume.
         */
        fun fetchCheckInInfo(it: Int): CheckInInfo {
            return CheckInUseCase().getCheckInInfo()
        }

        /**
         * INVISIBLE, unlike GONE, keeps the status view's space in the layout when check-in is
         * still possible.
         */
        fun updateCheckInStatus(settingsFragment: SettingsFragment, it: CheckInInfo) {
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.tv_check_in_status).visibility =
                if (it.canCheckin) View.INVISIBLE else View.VISIBLE
        }

        /**
         * A null profile produces a message through z_2.a and returns early, so every view keeps
         * its previous content.
         */
        fun updateProfile(settingsFragment: SettingsFragment, it: Profile?) {
            if (it == null) {
                z_2.a(settingsFragment.activity, "网络异常")
                return
            }
            val accountInfo = it
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.usage).text =
                FileSizeFormatter.formatSizeString(it.usage)
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.quota).text =
                it.quotaDisplay
            val activity = settingsFragment.activity
            settingsFragment.requireView().findViewById<TextView>(ResourceIds.user_name).text =
                accountInfo.name
            ImageLoader2.load(
                activity,
                accountInfo.avatarUrl,
                ImageLoader2.defaultOptions().placeholder(ImageLoader2.PLACEHOLDER)
                    .transform(ImageLoader2.CIRCLE), settingsFragment.requireView()
                    .findViewById<ImageView>(ResourceIds.avatar)
            )
            // memberTill is scaled by 1000 before formatting, so it is treated as seconds; 86400
            // becomes 86400000.
            val formatShortDate = DateUtils2.formatShortDate(it.memberTill * 1000L)
            var format: String
            // Levels 1, 2 and 3 each set a fixed label and the same "expires on" pattern filled
            // with that label and the date; any other level hides both member views.
            when (it.vipLevel) {
                1 -> {
                    format = String.format(
                        "%s于%s到期",
                        "初级会员", formatShortDate
                    )
                    settingsFragment.requireView().findViewById<TextView>(ResourceIds.member_info).text = "初级会员"
                    settingsFragment.requireView()
                        .findViewById<TextView>(ResourceIds.member_time).text = format
                }
                2 -> {
                    format = String.format(
                        "%s于%s到期",
                        "高级会员", formatShortDate
                    )
                    settingsFragment.requireView().findViewById<TextView>(ResourceIds.member_info).text = "高级会员"
                    settingsFragment.requireView()
                        .findViewById<TextView>(ResourceIds.member_time).text = format
                }
                3 -> {
                    format = String.format(
                        "%s于%s到期",
                        "中级会员", formatShortDate
                    )
                    settingsFragment.requireView().findViewById<TextView>(ResourceIds.member_info).text = "中级会员"
                    settingsFragment.requireView()
                        .findViewById<TextView>(ResourceIds.member_time).text = format
                }
                else -> {
                    settingsFragment.requireView()
                        .findViewById<TextView>(ResourceIds.member_time).visibility = View.GONE
                    settingsFragment.requireView()
                        .findViewById<TextView>(ResourceIds.member_info).visibility = View.GONE
                }
            }
            // The remote ad image is loaded only when the network is connected and the URL is
            // non-empty; otherwise the bundled member_default drawable is set.
            if (CommonUtils.isNetworkConnected(settingsFragment.context) && !TextUtils.isEmpty(
                    it.memberAdUrl
                )
            ) {
                ImageLoader2.load(
                    settingsFragment.activity,
                    it.memberAdUrl,
                    ImageLoader2.defaultOptions(), settingsFragment.requireView()
                        .findViewById<ImageView>(ResourceIds.member_ad)
                )
            } else {
                settingsFragment.requireView()
                    .findViewById<RatioRoundedImageView>(ResourceIds.member_ad)
                    .setImageResource(R.drawable.member_default)
            }
        }

        /**
         * The event string is ignored and any event triggers a reload. Because onResume adds
         * observeOn(ExecutorHolder.getExecutor()), both calls run on that executor's thread, not
         * the main thread.
         */
        fun refreshViewModel(settingsFragment: SettingsFragment, it: String?) {
            settingsFragment.mViewModel.loadProfile()
            settingsFragment.mViewModel.doSpaceUsage()
        }

        // Registered API hooks get the first chance to handle the call; the clip is only set when none does.
        fun copyToClipboard(clipboardManager: ClipboardManager, newPlainText: ClipData) {
            // Only ever added to; nothing in this method reads it.
            val skippedHooks = ArrayList<Any>()
            val args = arrayOf<Any>(newPlainText)
            val options = timon.core.hook.bridge.HookOptions(false)
            // The same numeric id is used both for this table lookup and as the first argument to
            // preInvoke.
            val entry = app.hook.registry.HookRegistry.entries[101807]
            // If no entry is registered for the id, the registry's default hook list is used.
            val hooks = if (entry != null) entry.hooks else app.hook.registry.HookRegistry.defaultHooks
            var result: timon.core.hook.bridge.HookResult? = null
            // Hooks are asked in order. The first one that reports intercepted stops the loop, and
            // later hooks are not asked.
            for (hook in hooks) {
                try {
                    val hookResult = hook.preInvoke(
                        101807,
                        "android/content/ClipboardManager",
                        "setPrimaryClip",
                        clipboardManager,
                        args,
                        "void",
                        options
                    )
                    if (hookResult.intercepted) {
                        result = hookResult
                        break
                    }
                    skippedHooks.add(hook)
                } catch (e: Exception) {
                    Log.e("HeliosApiHook", null, e)
                }
            }
            // No hooks, or none intercepting, leaves result null; it is replaced with a
            // non-intercepted result so the check below can read it.
            if (result == null) {
                result = timon.core.hook.bridge.HookResult(false, null)
            }
            // An intercepting hook suppresses the real call, so no clip is set and the caller
            // still reports success.
            if (result.intercepted) {
                return
            }
            clipboardManager.setPrimaryClip(newPlainText)
        }
    }
}
