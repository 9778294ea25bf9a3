package app.transmission.backup

import android.os.Bundle
import android.view.ViewGroup

import app.space.ui2.AbsFragment
import app.transmission.delegate.DownloadFailedState
import app.transmission.delegate.DownloadingState
import app.download4.TransmissionDownloadHelper
import app.util.AppLog
import app.util.executor.ExecutorHolder

import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import cn.lorriren.lite.ui.transmission.TransmissionMergeRV

import java.util.concurrent.TimeUnit

import tc.lorriren.R

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

internal class TransmissionDownloadFragment : AbsFragment() {
    lateinit var viewGroup: ViewGroup

    private lateinit var downloadHelper: TransmissionDownloadHelper

    private lateinit var mergeRV: TransmissionMergeRV

    private val errorSource = DownloadFailedState()
    private val runningSource = DownloadingState()
    private var bottomView: TransmissionBottomView? = null

    // A flag bit is set while the matching list is empty
    private var selectionFlags = 0
    private lateinit var switchMultipleSubject: BehaviorSubject<Boolean>

    private val FLAG_ERROR = 2

    private val FLAG_RUNNING = 1

    private val FLAG_ALL = 1 or 2

    // Shows the empty view only when both lists are empty
    private fun updateEmptyState() {
        // FLAG_ALL is 3, so both bits must be set. For example, an empty error list sets 2 and an
        // empty running list sets 1, giving 3.
        if (selectionFlags == FLAG_ALL) {
            emptyViewHelper.c()
        } else {
            emptyViewHelper.b()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        downloadHelper = TransmissionDownloadHelper(requireContext())

        // If no TransmissionTabsFragment is found, this returns before any listener or
        // subscription is set up.
        switchMultipleSubject = this
            .parentFragmentManager
            .fragments.filterIsInstance<TransmissionTabsFragment>()
            .firstOrNull()?.switchMultipleSubject ?: return
        // When there is no view, viewGroup and mergeRV stay uninitialized.
        if (view != null) context?.apply {
            viewGroup = requireView().findViewById(R.id.download_ll)
            mergeRV = TransmissionMergeRV(this)
            viewGroup.addView(mergeRV)
            mergeRV.setDelegates(listOf(errorSource, runningSource))
            emptyViewHelper.a(R.drawable.ic_all_downloaded)
            emptyViewHelper.a("下载列表为空")
            // This matches the both-empty state, even though selectionFlags starts at 0 until the
            // first lists arrive.
            emptyViewHelper.c()
            bottomView = requireView().findViewById(R.id.bottom_view)
            bottomView?.bringToFront()
            bottomView?.setOnDialogItemClick(DialogItemClick(this@TransmissionDownloadFragment, this))
        }
        errorSource.a(DownloadActionListener(this))
        runningSource.a(RunningListener(this))
        errorSource.a(BatchDownloadListener(this))
        runningSource.a(BatchRetryListener(this))


        // Each list flag is updated before refreshEmptyState reads selectionFlags, and the items
        // are handed over only after that.
        disposables.b(
            this.downloadHelper.activeTasksSubject
                .a(ExecutorHolder.getExecutor())
                .b(this::updateRunningFlag)
                .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                .b(this::refreshEmptyState)
                .a(ExecutorHolder.getExecutor())
                .b(this::setRunningItems)
                .c().b(ExecutorHolder.getExecutor())
                .a(this::ignoreListValue, this::logSelectError))

        disposables.b(
            this.downloadHelper.pendingTasksSubject
                .a(ExecutorHolder.getExecutor())
                .b(this::updateErrorFlag)
                .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                .b(this::refreshEmptyState)
                .a(ExecutorHolder.getExecutor())
                .b(this::setErrorItems)
                .c().b(ExecutorHolder.getExecutor())
                .a(this::ignoreList, this::logLoadError))

        disposables.b(switchMultipleSubject
            .b().a(io.reactivex.android.schedulers.AndroidSchedulers.a())
            .b(this::applySelectionMode)
            .b(ExecutorHolder.getExecutor())
            .a(this::ignoreBoolean, this::logSwitchError)
        )

        disposables.b(Observable
            .a(errorSource.c(), runningSource.c())
            .b().a(io.reactivex.android.schedulers.AndroidSchedulers.a())
            .b(this::setMultipleMode).b(ExecutorHolder.getExecutor())
            .a(this::ignoreBooleanValue, this::logRunError))

        disposables.b(
            Observable.a(
                errorSource.stateSubject,
                runningSource.stateSubject,
                errorSource.c().b(),
                runningSource.c().b(),
                this::combineSelection,
            )
                .d(500, TimeUnit.MILLISECONDS)
                .a(this::secondOf)
                .f(this::firstOf)
                .f(this::combineStates)
                .a(io.reactivex.android.schedulers.AndroidSchedulers.a()).b(this::updateBottomCounts)
                .b(ExecutorHolder.getExecutor())
                .a(this::ignoreState, this::logCombineError)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper's own subscriptions are disposed first. Then every task is stopped and its
        // disposable released.
        downloadHelper.activeDisposable?.dispose()
        downloadHelper.pendingDisposable?.dispose()
        for ((id, task) in downloadHelper.downloadTasks) {
            downloadHelper.stopTask(id)
            task.disposable.dispose()
        }
    }


    private fun setMultipleMode(aBoolean: Boolean) {
        bottomView?.setVisible(aBoolean)
        // switchMultipleSubject is also subscribed in onActivityCreated, so this value comes back
        // through applySelectionMode and reaches both sources.
        switchMultipleSubject.b(aBoolean)
    }

    private fun updateBottomCounts(counts: Pair<Boolean, Int>) {
        bottomView?.setTotalCheck(counts.first)
        bottomView?.a(counts.second, R.string.transmission_bottom_view_cancel)
    }

    private fun applySelectionMode(aBoolean: Boolean) {
        bottomView?.setVisible(aBoolean)
        errorSource.b(aBoolean)
        runningSource.b(aBoolean)
    }

    private fun updateErrorFlag(assetIds: List<*>?) {
        // A null list counts as empty and sets the bit. A non-empty list clears only its own bit.
        selectionFlags = if (assetIds.isNullOrEmpty()) {
            selectionFlags.or(FLAG_ERROR)
        } else {
            selectionFlags.and(FLAG_ERROR.inv())
        }
    }

    private fun updateRunningFlag(assetIds: List<*>?) {
        selectionFlags = if (assetIds.isNullOrEmpty()) {
            selectionFlags.or(FLAG_RUNNING)
        } else {
            selectionFlags.and(FLAG_RUNNING.inv())
        }
    }

    private fun setErrorItems(items: List<*>?) {
        errorSource.a(items)
    }

    private fun setRunningItems(items: List<*>?) {
        runningSource.a(items)
    }

    private fun refreshEmptyState(assetIds: List<*>?) {
        updateEmptyState()
    }

    private fun logLoadError(e: Throwable?) {
        AppLog.a(TAG, e)
    }

    private fun logRunError(e: Throwable?) {
        AppLog.a(TAG, e)
    }

    private fun logSelectError(e: Throwable?) {
        AppLog.a(TAG, e)
    }

    private fun logSwitchError(e: Throwable?) {
        AppLog.a(TAG, e)
    }

    private fun logCombineError(e: Throwable?) {
        AppLog.a(TAG, e)
    }

    private fun secondOf(it: Pair<*, Boolean>): Boolean = it.second

    private fun firstOf(it: Pair<Pair<Boolean, Boolean>, *>): Pair<Boolean, Boolean> = it.first

    /**
     * Keeps the two state flags paired and ORs the two selection flags. secondOf reads that OR and
     * firstOf keeps the pair.
     */
    private fun combineSelection(error: Boolean, running: Boolean, multi2: Boolean, multi3: Boolean): Pair<Pair<Boolean, Boolean>, Boolean> {
        return Pair(Pair(error, running), multi2.or(multi3))
    }


    private fun combineStates(pair: Pair<Boolean, Boolean>): Pair<Boolean, Int> {
        val error = pair.first
        val running = pair.second
        val errorCount = errorSource.d()
        val runningCount = runningSource.d()
        // A source whose flag is set adds its d() value; otherwise it adds the size of its a()
        // list. For example, error=true with d()=4, plus running=false with a 2-item list, gives
        // 6.
        val items = (if (error) errorCount else errorSource.a().size) +
                if (running) runningCount else runningSource.a().size

        // A source with d() of 0 or less counts as checked. So error=false with errorCount 0, plus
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
     * The earlier steps of the chain do the work, so the final callbacks do nothing.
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
