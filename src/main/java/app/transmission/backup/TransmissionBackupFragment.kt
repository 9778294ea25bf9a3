/*
 * Shows the backup transfer lists held by three list delegates in one merged recycler view and
 * drives them from Rx streams set up once in onActivityCreated. Each of the three helper streams
 * updates one bit of selectionFlags and pushes a copy of its list into one delegate on a
 * background executor, and it re-evaluates the empty placeholder on the main thread.
 * Multiple-selection mode flows both ways through the tabs fragment's shared switchSubject. A
 * debounced combine of the delegates' checked states feeds the bottom bar's select-all state and
 * count. Separate subscriptions react to VIP level changes and choose which bubbles to show from
 * stored backup errors, and onDestroy releases the helper's and bubble manager's subscriptions.
 */
package app.transmission.backup

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import account.entity.UserProfileManager
import app.space.ui2.AbsFragment
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.res.color.util.DisplayUtils
import app.bubble.BubbleManager
import app.transmission.delegate.BackingUpState
import app.transmission.delegate.BackupFailedState
import app.transmission.delegate.TransmissionListDelegate
import app.transmission.delegate.UpgradeBackupState
import app.download4.TransmissionBackupHelper
import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import cn.lorriren.lite.ui.transmission.TransmissionMergeRV
import cn.lorriren.user.domain.entity.Profile
import app.util2.CommonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import tc.lorriren.R
import java.util.concurrent.TimeUnit

class TransmissionBackupFragment : AbsFragment() {
    private var bottomView: TransmissionBottomView? = null
    private lateinit var mergeRecyclerView: TransmissionMergeRV
    private lateinit var backupContainer: ViewGroup

    /**
     * Bit masks for selectionFlags with the values 4, 2 and 1; a bit is set when the matching
     * stream's last list was null or empty.
     */
    private val FLAG_RUNNING = 1 shl 2
    private val FLAG_ERROR = 1 shl 1
    private val FLAG_UNABLE = 1 shl 0
    // Set when every one of the three lists is empty
    private val FLAG_ALL = FLAG_RUNNING or FLAG_ERROR or FLAG_UNABLE

    /**
     * Taken from the tabs fragment's selectionSubject, so both fragments share one multi-select
     * switch; this fragment reads it in applyMultipleMode and writes to it in onSwitchChanged.
     */
    lateinit var switchSubject: io.reactivex.subjects.BehaviorSubject<Boolean>
    lateinit var backupHelper: TransmissionBackupHelper
    val upgradeBackupState = UpgradeBackupState()
    val backupFailedState = BackupFailedState()
    val backingUpState = BackingUpState()
    /**
     * Starts at 0, so the placeholder stays hidden until all three helper streams have reported an
     * empty list, for example 1, then 3, then 7, which equals FLAG_ALL.
     */
    private var selectionFlags = 0
    private val bubbleManager = BubbleManager(1)

    override fun getContentLayoutId(): Int {
        return R.layout.backup_transmission_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        backupHelper = TransmissionBackupHelper(requireContext())
        // If no TransmissionTabsFragment is attached, the elvis return ends setup here, so the
        // views stay unset and no stream is subscribed.
        switchSubject = parentFragmentManager.fragments
            .filterIsInstance<TransmissionTabsFragment>()
            .firstOrNull()?.selectionSubject ?: return
        backupContainer = requireView().findViewById(R.id.backup_ll)
        mergeRecyclerView = TransmissionMergeRV(requireContext())
        backupContainer.addView(mergeRecyclerView)
        val delegates = arrayOf<TransmissionListDelegate>(
            upgradeBackupState,
            backupFailedState,
            backingUpState
        ).toList()
        mergeRecyclerView.setDelegates(delegates)
        // The placeholder is shown at once and is hidden again by the first updateEmptyState call
        // that finds selectionFlags below FLAG_ALL.
        spaceContextHolder.setImage2(R.drawable.ic_all_backuped)
        spaceContextHolder.setMessage2("所有备份任务已完成")
        spaceContextHolder.showNow()
        bottomView = requireView().findViewById(R.id.bottom_view)
        bottomView?.bringToFront()
        bottomView?.setOnDialogItemClick(BottomBarListener(this))
        // Each delegate gets an item-click listener and a data listener, each built around this
        // fragment.
        upgradeBackupState.setItemListener(NoopTransmissionListener())
        backupFailedState.setItemListener(TransmissionClickListener(this))
        backingUpState.setItemListener(ItemBackupListener(this))
        upgradeBackupState.setDataListener(BackupBlockedListener(this))
        backupFailedState.setDataListener(RetryAllListener(this))
        backingUpState.setDataListener(PauseAllListener(this))
        // Waiting items set or clear FLAG_UNABLE and fill backingUpState on the executor before
        // the placeholder is re-checked on the main thread. distinctUntilChanged sits after the
        // side effects, so repeated equal lists still run them.
        disposables.add(backupHelper.waitingItems.observeOn(ExecutorHolder.getExecutor())
            .doOnNext(::updateUnableFlag)
            .doOnNext(::updateRunningItems)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updateEmptyState() }
            .distinctUntilChanged()
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ }, ::logBackupFetchError))
        // Error items set or clear FLAG_ERROR and re-check the placeholder on the main thread,
        // then return to the executor to fill backupFailedState.
        disposables.add(backupHelper.errorItems.observeOn(ExecutorHolder.getExecutor())
            .doOnNext(::updateErrorFlag)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::refreshEmptyState)
            .observeOn(ExecutorHolder.getExecutor())
            .doOnNext(::updateFailedItems)
            .distinctUntilChanged()
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ }, ::logCounterError))
        // Retryable items drive FLAG_RUNNING and fill upgradeBackupState, with the same thread
        // hops as the error stream.
        disposables.add(backupHelper.retryableItems.observeOn(ExecutorHolder.getExecutor())
            .doOnNext(::updateRunningFlag)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::onBackupListChanged)
            .observeOn(ExecutorHolder.getExecutor())
            .doOnNext(::updateBackupUpgradeItems)
            .distinctUntilChanged()
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ }, ::logUpgradeError))
        // distinctUntilChanged drops a value equal to the last one, so onSwitchChanged echoing the
        // current value back into switchSubject does not re-run applyMultipleMode.
        disposables.add(switchSubject.distinctUntilChanged()
            .doOnNext(::applyMultipleMode)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::setBottomVisible)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ }, ::logSwitchError))
        val multipleMode1 = upgradeBackupState.observeTotalChecked()
        val multipleMode2 = backupFailedState.observeTotalChecked()
        val multipleMode3 = backingUpState.observeTotalChecked()
        // Any delegate's total-checked change shows or hides the bottom bar and is pushed into
        // switchSubject. distinctUntilChanged works on the merged sequence, so it also compares
        // values coming from different delegates.
        disposables.add(io.reactivex.Observable.merge(multipleMode1, multipleMode2, multipleMode3)
            .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::onSwitchChanged)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ }, ::logSelectError))
        val unableChecked = upgradeBackupState.checkedStateSubject
        val errorChecked = backupFailedState.checkedStateSubject
        val runningChecked = backingUpState.checkedStateSubject
        val unableMultiple = upgradeBackupState.observeTotalChecked().distinctUntilChanged()
        val errorMultiple = backupFailedState.observeTotalChecked().distinctUntilChanged()
        val runningMultiple = backingUpState.observeTotalChecked().distinctUntilChanged()
        val combineFunction = io.reactivex.functions.Function6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Pair<Triple<Boolean, Boolean, Boolean>, Boolean>> { unable, error, running, selected1, selected2, selected3 ->
            Pair(Triple(unable, error, running), selected1 || selected2 || selected3)
        }
        // combineLatest emits only after all six sources have emitted once, then on every change.
        // It pairs the three checked states with whether any delegate reports total-checked.
        val checkedStates = io.reactivex.Observable.combineLatest(
            unableChecked,
            errorChecked,
            runningChecked,
            unableMultiple,
            errorMultiple,
            runningMultiple,
            combineFunction
        )
        // debounce keeps only the last tuple after 500 ms of quiet. The filter drops that tuple
        // unless at least one total-checked flag is true, so the bottom counts are left as they
        // are otherwise.
        disposables.add(checkedStates.debounce(500L, TimeUnit.MILLISECONDS)
            .filter(io.reactivex.functions.Predicate<Pair<Triple<Boolean, Boolean, Boolean>, Boolean>> {
                it.second
            })
            .map { it: Pair<Triple<Boolean, Boolean, Boolean>, Boolean> ->
                it.first
            }
            .map(::combineBackupStates)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::updateBottomCounts)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({}, ::logCombineError))
        // Profile events are reduced to the VIP level and debounced for one second;
        // distinctUntilChanged lets only a changed level reach onVipLevelChanged.
        disposables.add(UserProfileManager.events.map { currentVipLevel() }
            .debounce(1L, TimeUnit.SECONDS)
            .distinctUntilChanged()
            .doOnNext(::onVipLevelChanged)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({}, ::logDownloadCountError))
        // The bubble is placed only while the fragment has a view.
        val bubbleView = View.inflate(context, R.layout.ep5_bubble, null)
        val rootView = view
        if (rootView != null) {
            val topMarginDp = 12f
            // 12 dp is converted to pixels to give the bubble's base top margin.
            val topMargin = DisplayUtils.dpToPx(topMarginDp)
            // Screen height taken by the system bars, less the status bar
            val windowContext = context
            val systemBarOffset = if (windowContext == null) {
                0
            } else {
                val manager = windowContext.getSystemService("window") as WindowManager
                val metrics = DisplayMetrics()
                val visibleHeight: Int
                val realHeight: Int
                // From API 30 the metrics come from the context's display; if that is null, both
                // heights read 0 and the offset ends at 0. Older versions use the WindowManager's
                // default display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    windowContext.display?.getMetrics(metrics)
                    visibleHeight = metrics.heightPixels
                    windowContext.display?.getRealMetrics(metrics)
                    realHeight = metrics.heightPixels
                } else {
                    manager.defaultDisplay.getMetrics(metrics)
                    visibleHeight = metrics.heightPixels
                    manager.defaultDisplay.getRealMetrics(metrics)
                    realHeight = metrics.heightPixels
                }
                // Clamped at 0. For example, a real height of 2400 px, a visible height of 2280 px
                // and an 80 px status bar give 40 px, while any negative result becomes 0.
                Math.max(realHeight - visibleHeight - CommonUtils.getStatusBarHeight(windowContext), 0)
            }
            val bubbleTopMargin = topMargin + systemBarOffset
            disposables.add(bubbleManager.refreshBubbleUi(context, bubbleView, rootView, bubbleTopMargin)
                .subscribe({}, ::logBubbleError))
            // Loads the stored backup tasks in state 4 and reads their error codes to decide which
            // bubbles to show.
            val backupItems = ServiceLocator.getInstance().backupFacade().backupItemMgr.backupTaskRepository.getItemsByState(4, Int.MAX_VALUE)
            val hasPermissionError = backupItems.any { it.errorCode == 20211 }
            // Bubble 1 is requested when any item has error code 20211 and the profile's vipLevel
            // is not 2. Bubble 0 is requested for 20221 or 20113, and both requests can run for
            // the same list.
            if (hasPermissionError && UserProfileManager.getProfile().vipLevel != 2) {
                bubbleManager.showBubble(1)
            }
            val hasPathError = backupItems.any { it.errorCode == 20221 || it.errorCode == 20113 }
            if (hasPathError) {
                bubbleManager.showBubble(0)
            }
        }
    }

    /**
     * Receives the pair from combineBackupStates: the select-all state for the bottom bar and the
     * count shown in its cancel text.
     */
    private fun updateBottomCounts(result: Pair<Boolean, Int>) {
        val isSelected = result.first
        val totalSize = result.second
        bottomView?.setTotalCheck(isSelected)
        bottomView?.updateCancelText(totalSize, tc.lorriren.R.string.transmission_bottom_view_cancel)
    }

    private fun currentVipLevel(): Int {
        return UserProfileManager.getProfile().vipLevel
    }

    /**
     * Runs in a coroutine and passes the current upgradeBackupState items to
     * onErrorTotalOperationClick. LAST_VIP_LEVEL is stored only when Profile.isUpgradeVipLevel
     * reports an upgrade, so any other change keeps the old level as the baseline for the next
     * comparison.
     */
    private fun onVipLevelChanged(vipLevel: Int) {
        CoroutineHelper.launch {
            val lastVipLevel = SettingsStore.getInstance().configCache.getInt(SettingKey.LAST_VIP_LEVEL)
            if (Profile.isUpgradeVipLevel(lastVipLevel, vipLevel)) {
                val backupItems = upgradeBackupState.items
                backupHelper.onErrorTotalOperationClick(backupItems)
                SettingsStore.getInstance().configCache.putInt(SettingKey.LAST_VIP_LEVEL, vipLevel)
            }
        }
    }

    private fun onBackupListChanged(items: List<TransmissionItem>) {
        updateEmptyState()
    }

    /**
     * Sets FLAG_ERROR when the list is null or empty and clears it otherwise, leaving the other
     * bits untouched; the next two functions do the same for their own bits.
     */
    private fun updateErrorFlag(items: List<TransmissionItem>?) {
        selectionFlags = if (items.isNullOrEmpty()) {
            selectionFlags or FLAG_ERROR
        } else {
            selectionFlags and FLAG_ERROR.inv()
        }
    }

    private fun updateUnableFlag(items: List<TransmissionItem>?) {
        selectionFlags = if (items.isNullOrEmpty()) {
            selectionFlags or FLAG_UNABLE
        } else {
            selectionFlags and FLAG_UNABLE.inv()
        }
    }

    private fun updateRunningFlag(items: List<TransmissionItem>?) {
        selectionFlags = if (items.isNullOrEmpty()) {
            selectionFlags or FLAG_RUNNING
        } else {
            selectionFlags and FLAG_RUNNING.inv()
        }
    }

    private fun refreshEmptyState(items: List<TransmissionItem>) {
        updateEmptyState()
    }

    /**
     * toMutableList hands the delegate a new list of its own rather than the emitted one.
     */
    private fun updateFailedItems(items: List<TransmissionItem>) {
        backupFailedState.updateData(items.toMutableList())
    }

    private fun updateBackupUpgradeItems(items: List<TransmissionItem>) {
        upgradeBackupState.updateData(items.toMutableList())
    }

    private fun updateRunningItems(items: List<TransmissionItem>) {
        backingUpState.updateData(items.toMutableList())
    }

    /**
     * The placeholder shows only when all three bits are set, so any non-empty list hides it.
     */
    private fun updateEmptyState() {
        if (selectionFlags == FLAG_ALL) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }
    }

    /**
     * Puts all three delegates into or out of multiple-selection mode together.
     */
    private fun applyMultipleMode(enabled: Boolean) {
        upgradeBackupState.emitMultipleChecked(enabled)
        backupFailedState.emitMultipleChecked(enabled)
        backingUpState.emitMultipleChecked(enabled)
    }

    private fun setBottomVisible(visible: Boolean) {
        bottomView?.setVisible(visible)
    }

    /**
     * Writes back into the shared switchSubject, which loops round to applyMultipleMode unless the
     * value equals the last one seen there.
     */
    private fun onSwitchChanged(checked: Boolean) {
        bottomView?.setVisible(checked)
        switchSubject.onNext(checked)
    }

    /**
     * For each delegate, a true checked state counts all its items; otherwise only its checked
     * items are counted. Select-all holds only when every non-empty delegate is checked, and it is
     * true when all are empty. For example, counts of 3, 0 and 2 with states true, false and false
     * and one checked running item give (false, 4).
     */
    private fun combineBackupStates(data: Triple<Boolean, Boolean, Boolean>): Pair<Boolean, Int> {
        val (selectedUnable, selectedError, selectedRunning) = data
        val unableCount = upgradeBackupState.getItemCount()
        val errorCount = backupFailedState.getItemCount()
        val runningCount = backingUpState.getItemCount()
        val unableAdapterSize = if (selectedUnable) unableCount else upgradeBackupState.getCheckedItems().size
        val errorAdapterSize = if (selectedError) errorCount else backupFailedState.getCheckedItems().size
        val runningAdapterSize = if (selectedRunning) runningCount else backingUpState.getCheckedItems().size
        val totalSize = unableAdapterSize + errorAdapterSize + runningAdapterSize
        var isTotalSelected = true
        if (unableCount > 0) {
            isTotalSelected = isTotalSelected && selectedUnable
        }
        if (errorCount > 0) {
            isTotalSelected = isTotalSelected && selectedError
        }
        if (runningCount > 0) {
            isTotalSelected = isTotalSelected && selectedRunning
        }
        return Pair(isTotalSelected, totalSize)
    }

    /**
     * Every subscription has its own error handler, though all of them report the throwable under
     * the same TAG.
     */
    private fun logBackupFetchError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logCounterError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logUpgradeError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logSwitchError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logSelectError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logCombineError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logDownloadCountError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    private fun logBubbleError(throwable: Throwable) {
        Logger2.errorReport(TAG, throwable)
    }

    /**
     * Disposes the bubble and helper subscriptions, then leaves each space in
     * backupHelper.spaceViewModels and disposes that view model's disposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        bubbleManager.bubbleSubscription.dispose()
        backupHelper.loadDisposable?.dispose()
        backupHelper.disposeSubscriptions()
        val spaceViewModels = backupHelper.spaceViewModels
        for (entry in spaceViewModels.entries) {
            backupHelper.leaveSpace(entry.key)
            entry.value.disposables.dispose()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    private companion object {
        private const val TAG = "TransmissionBackupFragment"
    }
}
