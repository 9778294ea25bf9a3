/*
 * Shows two lists of transmission items, one held by a DownloadFailedState and one by a
 * DownloadingState, inside a merged recycler view, and keeps them in step with a download helper
 * through RxJava streams. Each of the helper's two task subjects sets or clears one bit of
 * selectionFlags on a background executor, refreshes the empty view on the main thread, then hands
 * its list to the matching source. Multi-select mode runs both ways: the tab fragment's subject
 * switches both sources and the bottom view, while checked totals from the sources write the mode
 * back into that same subject. A debounced stream keeps the bottom view's select-all state and
 * count current, and onDestroy releases the helper's own subscriptions and spaces.
 */
package app.transmission.backup

import android.os.Bundle
import android.view.ViewGroup

import app.space.ui2.AbsFragment
import app.transmission.delegate.DownloadFailedState
import app.transmission.delegate.DownloadingState
import app.download4.TransmissionDownloadHelper
import app.util.executor.ExecutorHolder
import app.util3.Logger2

import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import cn.lorriren.lite.ui.transmission.TransmissionMergeRV

import java.util.concurrent.TimeUnit

import tc.lorriren.R

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function4

class TransmissionDownloadFragment : AbsFragment() {
    lateinit var viewGroup: ViewGroup

    lateinit var downloadHelper: TransmissionDownloadHelper

    private lateinit var mergeRV: TransmissionMergeRV

    val errorSource = DownloadFailedState()
    val runningSource = DownloadingState()
    private var bottomView: TransmissionBottomView? = null

    // A flag bit is set while the matching list is empty
    private var selectionFlags = 0
    /**
     * Set to the selectionSubject of the sibling TransmissionTabsFragment. setMultipleMode writes
     * to it, so this fragment both reads and drives that fragment's selection state.
     */
    lateinit var switchMultipleSubject: BehaviorSubject<Boolean>

    private val FLAG_ERROR = 2

    private val FLAG_RUNNING = 1

    /**
     * Equals 3, both bits. updateEmptyState tests for equality with it, so one bit alone is not
     * enough.
     */
    private val FLAG_ALL = 1 or 2

    // Shows the empty view only when both lists are empty
    private fun updateEmptyState() {
        if (selectionFlags == FLAG_ALL) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created before the early return below, so the helper exists even when no tab fragment is
        // found.
        downloadHelper = TransmissionDownloadHelper(requireContext())

        // If no TransmissionTabsFragment is among the parent manager's fragments, or its
        // selectionSubject is null, the method returns here and none of the views, listeners or
        // subscriptions below are set up.
        switchMultipleSubject = this
            .parentFragmentManager
            .fragments.filterIsInstance<TransmissionTabsFragment>()
            .firstOrNull()?.selectionSubject ?: return
        // Inside apply, this is the Context, which is why the bottom listener gets both the
        // fragment and the context.
        if (view != null) context?.apply {
            viewGroup = requireView().findViewById(R.id.download_ll)
            mergeRV = TransmissionMergeRV(this)
            viewGroup.addView(mergeRV)
            mergeRV.setDelegates(listOf(errorSource, runningSource))
            spaceContextHolder.setImage2(R.drawable.ic_all_downloaded)
            spaceContextHolder.setMessage2("下载列表为空")
            // The empty view stays visible until a task subject reports a non-empty list and
            // clears its flag bit.
            spaceContextHolder.showNow()
            bottomView = requireView().findViewById(R.id.bottom_view)
            bottomView?.bringToFront()
            bottomView?.setOnDialogItemClick(TransmissionBottomListener(this@TransmissionDownloadFragment, this))
        }
        errorSource.setItemListener(DownloadItemListener(this))
        runningSource.setItemListener(SpaceItemClickListener(this))
        errorSource.setDataListener(BatchDownloadListener(this))
        runningSource.setDataListener(BatchRetryListener(this))


        // Active tasks feed FLAG_RUNNING and runningSource. distinctUntilChanged comes after the
        // doOnNext steps, so it filters only what reaches the subscriber, which ignores the value
        // anyway.
        disposables.add(
            this.downloadHelper.activeTasksSubject
                .observeOn(ExecutorHolder.getExecutor())
                .doOnNext(this::updateRunningFlag)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::refreshEmptyState)
                .observeOn(ExecutorHolder.getExecutor())
                .doOnNext(this::setRunningItems)
                .distinctUntilChanged().subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(this::ignoreListValue, this::logSelectError))

        // Same chain for pending tasks, which feed FLAG_ERROR and errorSource.
        disposables.add(
            this.downloadHelper.pendingTasksSubject
                .observeOn(ExecutorHolder.getExecutor())
                .doOnNext(this::updateErrorFlag)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::refreshEmptyState)
                .observeOn(ExecutorHolder.getExecutor())
                .doOnNext(this::setErrorItems)
                .distinctUntilChanged().subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(this::ignoreList, this::logLoadError))

        // Mode values are deduplicated before applySelectionMode, so when setMultipleMode pushes a
        // value the subject already holds, it does not apply it again.
        disposables.add(switchMultipleSubject
            .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::applySelectionMode)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(this::ignoreBoolean, this::logSwitchError)
        )

        // Either source's checked total, once deduplicated, drives setMultipleMode and so turns
        // multi-select on or off.
        disposables.add(Observable
            .merge(errorSource.observeTotalChecked(), runningSource.observeTotalChecked())
            .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::setMultipleMode).subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(this::ignoreBooleanValue, this::logRunError))

        // combineLatest waits until all four inputs have emitted. The 500 ms debounce lets rapid
        // check changes settle, the filter drops values where neither source has its total-checked
        // flag set, and the two checked-state flags become the bottom view's state.
        disposables.add(
            Observable.combineLatest(
                errorSource.checkedStateSubject,
                runningSource.checkedStateSubject,
                errorSource.observeTotalChecked().distinctUntilChanged(),
                runningSource.observeTotalChecked().distinctUntilChanged(),
                Function4(this::combineSelection),
            )
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(this::secondOf)
                .map(this::firstOf)
                .map(this::combineStates)
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(this::updateBottomCounts)
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(this::ignoreState, this::logCombineError)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadHelper.stateDisposable?.dispose()
        downloadHelper.assetDisposable?.dispose()
        // For each entry, the space is left by its id and that view model's own disposables are
        // disposed.
        for ((id, task) in downloadHelper.spaceViewModels) {
            downloadHelper.leaveSpace(id)
            task.disposables.dispose()
        }
    }


    /**
     * Hiding or showing the bottom view happens here as well as in applySelectionMode, because the
     * subject stream deduplicates and may skip that call.
     */
    private fun setMultipleMode(aBoolean: Boolean) {
        bottomView?.setVisible(aBoolean)
        switchMultipleSubject.onNext(aBoolean)
    }

    /**
     * first drives the select-all state, second the number shown in the cancel text.
     */
    private fun updateBottomCounts(counts: Pair<Boolean, Int>) {
        bottomView?.setTotalCheck(counts.first)
        bottomView?.updateCancelText(counts.second, R.string.transmission_bottom_view_cancel)
    }

    private fun applySelectionMode(aBoolean: Boolean) {
        bottomView?.setVisible(aBoolean)
        errorSource.emitMultipleChecked(aBoolean)
        runningSource.emitMultipleChecked(aBoolean)
    }

    /**
     * Null or empty sets the bit, anything else clears it. With flags at 1, an empty list gives 1
     * or 2 = 3, and a non-empty list gives 1 and not 2 = 1.
     */
    private fun updateErrorFlag(assetIds: List<*>?) {
        selectionFlags = if (assetIds.isNullOrEmpty()) {
            selectionFlags.or(FLAG_ERROR)
        } else {
            selectionFlags.and(FLAG_ERROR.inv())
        }
    }

    /**
     * Mirrors updateErrorFlag for bit 1. With flags at 3, a non-empty list gives 3 and not 1 = 2.
     */
    private fun updateRunningFlag(assetIds: List<*>?) {
        selectionFlags = if (assetIds.isNullOrEmpty()) {
            selectionFlags.or(FLAG_RUNNING)
        } else {
            selectionFlags.and(FLAG_RUNNING.inv())
        }
    }

    /**
     * Passes a fresh mutable copy, so the source never holds the list the helper emitted.
     */
    private fun setErrorItems(items: List<TransmissionItem>) {
        errorSource.updateData(items.toMutableList())
    }

    private fun setRunningItems(items: List<TransmissionItem>) {
        runningSource.updateData(items.toMutableList())
    }

    /**
     * The list is not used. Its arrival only means a flag may have changed.
     */
    private fun refreshEmptyState(assetIds: List<*>?) {
        updateEmptyState()
    }

    private fun logLoadError(e: Throwable?) {
        Logger2.errorReport(TAG, e)
    }

    private fun logRunError(e: Throwable?) {
        Logger2.errorReport(TAG, e)
    }

    private fun logSelectError(e: Throwable?) {
        Logger2.errorReport(TAG, e)
    }

    private fun logSwitchError(e: Throwable?) {
        Logger2.errorReport(TAG, e)
    }

    private fun logCombineError(e: Throwable?) {
        Logger2.errorReport(TAG, e)
    }

    private fun secondOf(it: Pair<*, Boolean>): Boolean = it.second

    private fun firstOf(it: Pair<Pair<Boolean, Boolean>, *>): Pair<Boolean, Boolean> = it.first

    /**
     * Nests the two checked states so firstOf can recover them, and reduces the two total-checked
     * values to one flag for secondOf and the filter.
     */
    private fun combineSelection(error: Boolean, running: Boolean, multi2: Boolean, multi3: Boolean): Pair<Pair<Boolean, Boolean>, Boolean> {
        return Pair(Pair(error, running), multi2.or(multi3))
    }


    /**
     * Item counts and checked items are read from the sources when the debounced value arrives,
     * not when the flags were emitted.
     */
    private fun combineStates(pair: Pair<Boolean, Boolean>): Pair<Boolean, Int> {
        val error = pair.first
        val running = pair.second
        val errorCount = errorSource.getItemCount()
        val runningCount = runningSource.getItemCount()
        // A source whose flag is set adds its item count; otherwise it adds the number of its
        // checked items. For example, error=true with 4 items, plus running=false with a 2-item list, gives
        // 6.
        val items = (if (error) errorCount else errorSource.getCheckedItems().size) +
                if (running) runningCount else runningSource.getCheckedItems().size

        // A source with an item count of 0 or less counts as checked. So error=false with errorCount 0, plus
        // running=true, gives true.
        val checked = when {
            errorCount <= 0 -> true
            else -> error
        } and when {
            runningCount <= 0 -> true
            else -> running
        }
        return Pair(checked, items)
    }

    /**
     * The subscriber callbacks do nothing, because all the work is done in the doOnNext steps.
     */
    private fun ignoreList(assetIds: List<*>?) {

    }

    private fun ignoreListValue(assetIds: List<*>?) {

    }

    private fun ignoreBooleanValue(aBoolean: Boolean?) {
    }

    private fun ignoreBoolean(aBoolean: Boolean?) {

    }

    private fun ignoreState(state: Pair<Boolean, Int>) {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.download_transmission_fragment
    }

    companion object {
        private const val TAG = "TransmissionDownloadFragment"
    }
}
