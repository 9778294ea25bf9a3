/*
 * Drives a top-bar strip that shows backup and sync status and a separate warning about local-only
 * photos, both fed by Rx streams. subscribe() wires the streams: every DataStatus goes to
 * applyStatus, which sets the ticker text, colours and progress bar and records currentStatus and
 * lastShownStatus. When quick backup is enabled, the status is also combined with a query for
 * local-only assets, and the result drives the no-backup warning through filterAssets and
 * onAssetsLoaded. Clicks read currentStatus to pick a screen to open, and the quick-backup actions
 * set suppressAssets so the warning stays hidden.
 */
package app.backup.status

import android.animation.ValueAnimator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import account.entity.UserProfileManager
import app.util3.Logger2
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.backup.BackupTarget
import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.photos.space.R
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.album.action.BackupDialogs
import app.reminder.bubble.BubbleTipController
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import app.util2.CommonUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class TopbarViewPresenter constructor(mRoot: ViewGroup, spaceContextWrapper: SpaceContextWrapperApi) {

    private val rootView: ViewGroup = mRoot
    private val spaceContext = spaceContextWrapper
    private val noBackupWarnLayout: LinearLayout
    private val noBackupNumText: TextView
    private val oneKeyBackupButton: TextView
    private val ticker: View
    private val statusText: TextView
    private val progressBar: ProgressBar

    /**
     * Source of DataStatus values; subscribe() attaches to it before calling startObserve() on it.
     */
    val statusProvider: DataStatusIndicator = DataStatusIndicator("topbar")
    /**
     * Holds both subscriptions made in subscribe(); nothing in this class disposes it, so the
     * owner must clear it.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Last status applied by applyStatus; stays null until the first status arrives, and clicks on
     * the ticker do nothing until then.
     */
    private var currentStatus: DataStatus? = null
    /**
     * Only holding, error and backup-disabled states are stored here, so after ERR_UPLOAD followed
     * by RUNNING_UPLOAD it still holds ERR_UPLOAD; the transmission click logs this state.
     */
    private var lastShownStatus: DataStatus? = null

    /**
     * Written on the main thread by the click handlers and read by filterAssets on a background
     * scheduler, so volatile keeps the write visible there. Nothing in this class sets it back to
     * false.
     */
    @Volatile
    private var suppressAssets = false
    /**
     * Makes the library_showStatusBar event fire at most once per presenter.
     */
    private var libraryStatusLogged = false
    private val quotaDialog: BubbleTipController = BubbleTipController()

    init {
        noBackupWarnLayout = mRoot.findViewById(R.id.ll_no_backup_warn)
        noBackupNumText = noBackupWarnLayout.findViewById(R.id.no_backup_num)
        oneKeyBackupButton = noBackupWarnLayout.findViewById(R.id.one_key_backup)

        ticker = mRoot.findViewById(R.id.ticker)
        statusText = mRoot.findViewById(R.id.statusText)
        progressBar = mRoot.findViewById(R.id.progress_bar)

        // Only the ticker gets a listener here; the warn layout and its button get theirs in
        // onAssetsLoaded, once there is a list to act on.
        ticker.setOnClickListener(::onStatusBarClick)
    }

    /**
     * Opens the one-key backup screen from the warn layout and hides the warning for good by
     * setting suppressAssets.
     */
    private fun onNoBackupClick(view: View) {
        Monitor.logGroup03("quickbackup_click", "备份列表")
        SpaceNavigatorProxy.delegate?.openOneKeyBackUp(spaceContext, "状态条")
        suppressAssets = true
        setNoBackupWarnVisible(false)
    }

    /**
     * Chooses a destination from currentStatus.state. Transfer, holding and most error states go
     * to the transmission manager, while sync states go to the sync screen. Afterwards every
     * handled click is logged under the state's log name, including IDLE and NO_BACKUP clicks that
     * open nothing.
     */
    private fun onStatusBarClick(view: View) {
        val status = currentStatus ?: return
        when (status.state) {
            DataStatus.State.IDLE -> {
            }
            DataStatus.State.AUTOBACKUP_DISABLE -> {
                SpaceNavigatorProxy.delegate?.openBackupSettings(spaceContext)
            }
            DataStatus.State.ERR_SYNC,
            DataStatus.State.RUNNING_SYNC -> {
                SpaceNavigatorProxy.delegate?.openSyncState(spaceContext)
            }
            DataStatus.State.RUNNING_UPLOAD,
            DataStatus.State.RUNNING_DOWNLOAD,
            DataStatus.State.RUNNING_UP_AND_DOWNLOAD,
            DataStatus.State.HOLDING_DOWNLOAD,
            DataStatus.State.HOLDING_UPLOAD,
            DataStatus.State.HOLDING_UP_AND_DOWNLOAD,
            DataStatus.State.ERR_FILE_TOO_LARGE,
            DataStatus.State.ERR_EXCEED_QUOTA,
            DataStatus.State.ERR_UP_AND_DOWN,
            DataStatus.State.ERR_UPLOAD,
            DataStatus.State.ERR_DOWNLOAD -> {
                Monitor.logGroup03("transmission_enter", "statusBar", lastShownStatus?.state?.let(CommonUtils::statusLogName))
                // The transmission manager needs a context, so nothing opens when the wrapper has
                // none.
                spaceContext.context?.let {
                    SpaceNavigatorProxy.delegate?.openTransmissionMgr(it)
                }
            }
            DataStatus.State.NO_BACKUP -> {
                // Only the first click on the no-backup bar is handled
                val sessionCache = SettingsStore.getInstance().sessionCache
                if (!sessionCache.getBoolean(SettingKey.HAS_CLICK_NO_BACKUP_STATUS_BAR)) {
                    sessionCache.putBoolean(SettingKey.HAS_CLICK_NO_BACKUP_STATUS_BAR, true)
                    Monitor.logGroup15("clickNoBackup")
                    SpaceNavigatorProxy.delegate?.openOneKeyBackUp(spaceContext, "状态条")
                    hideStatus()
                }
            }
            DataStatus.State.HOLDING_QUOTA -> {
                spaceContext.context?.let {
                    SpaceNavigatorProxy.openVip(it, "data_status_card")
                }
            }
            else -> {
            }
        }

        // Reads currentStatus again instead of using status; it is the same value unless the open
        // call above applies a new status.
        currentStatus?.state?.let(CommonUtils::statusLogName)?.let {
            Monitor.logGroup03("library_clickStatusbar", it)
        }
    }

    /**
     * Clears the ticker, then gives it the paused background with black text; callers show their
     * text afterwards.
     */
    fun showPausedStyle() {
        hideStatus()
        ticker.setBackgroundResource(R.drawable.bg_toolbar_ticker_pause)
        statusText.setTextColor(statusText.resources.getColor(R.color.black))
    }

    /**
     * Must be called once the views exist. The first subscription drives the ticker. The optional
     * second one drives the no-backup warning, and startObserve() runs last so both subscribers
     * are attached first.
     */
    fun subscribe() {
        disposables.add(statusProvider.observeStatus().subscribeOn(ExecutorHolder.getExecutor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(::applyStatus) { err ->
            logError(err)
        })

        if (SettingsStore.getInstance().isQuickBackupEnabled()) {
            // Combine the status with local-only assets to offer a quick backup
            disposables.add(
                Observable.combineLatest(
                    statusProvider.observeStatus(), ServiceLocator.getInstance().assetQueryManager().observeAssets(
                        AssetQuery.create(SpaceContext.mySpace).filterLocalOnly().filterPhotoLibWhiteList()
                    )
                ) { assetEntryListAndStatus, assetEntriesOb ->
                    Pair(assetEntryListAndStatus, assetEntriesOb)
                }.sample(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation(), true).map { input ->
                    filterAssets(input)
                }.subscribeOn(ExecutorHolder.getExecutor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe({ onAssetsLoaded(it) },
                        DataStatusErrorLogger.INSTANCE))
        }
        statusProvider.startObserve()
    }

    /**
     * Shows local-only assets only in idle, backup-disabled and error states; during running,
     * holding or no-backup states it returns an empty list, and onAssetsLoaded then hides the
     * warning.
     */
    private fun filterAssets(input: Pair<DataStatus, AssetQueryResult>): List<AssetEntry> {
        val status = input.first
        val assetEntriesOb = input.second
        when (status.state) {
            DataStatus.State.AUTOBACKUP_DISABLE,
            DataStatus.State.ERR_SYNC,
            DataStatus.State.IDLE,
            DataStatus.State.ERR_FILE_TOO_LARGE,
            DataStatus.State.ERR_EXCEED_QUOTA,
            DataStatus.State.ERR_UP_AND_DOWN,
            DataStatus.State.ERR_UPLOAD,
            DataStatus.State.ERR_DOWNLOAD -> {
                val assetEntries = assetEntriesOb.get()
                // suppressAssets is checked here on the background thread and again in
                // onAssetsLoaded, because a click may set it between the two.
                return if (assetEntries.isNotEmpty() && !suppressAssets) assetEntries else emptyList()
            }
            else -> {
            }
        }
        return emptyList()
    }

    /**
     * The number argument is only the initial capacity of the target list; the targets themselves
     * come from every entry in assetEntryListFinal.
     */
    private fun onQuickBackupClick(number : Int, assetEntryListFinal : List<AssetEntry>, view: View) {
        Monitor.logGroup03("quickbackup_click", "button")
        suppressAssets = true
        setNoBackupWarnVisible(false)
        // Hiding the warning and setting suppressAssets first keeps the next sampled emission from
        // showing it again while the dialog is open.
        val targets = ArrayList<BackupTarget>(number)
        for (assetEntry in assetEntryListFinal) {
            targets.add(BackupTarget(assetEntry.asset.localId, assetEntry.resourcePath))
        }
        // The block runs as a callback of backupTargets; the quota and file-size checks inside it
        // use the profile values read at that moment.
        BackupDialogs.backupTargets(rootView.context, targets, SpaceContext.mySpace, true, true) {
            // Warn when the assets would exceed the quota or the single file size limit
            val newAssets = assetEntryListFinal.map { entry -> entry.asset }
            // usage accumulates each asset size in turn, and any() stops at the first asset that
            // reaches the quota. With usage 90, quota 100 and sizes 5 then 8, the sum is 95 and
            // then 103, so exceedQuota is true; reaching exactly 100 also counts.
            var usage = UserProfileManager.getProfile().usage
            val quota = UserProfileManager.getProfile().quota

            val exceedQuota = newAssets.any {
                usage += it.size
                return@any usage >= quota
            }

            // The first argument of show is 0 for the quota case and 1 for the single-file case,
            // and only one of the two is shown, with the quota check first.
            if (exceedQuota) {
                quotaDialog.show(0, rootView.context, 0, null)
            } else {
                val maxFileSize = UserProfileManager.getProfile().maxFileSize
                // The limit is strict: a file exactly maxFileSize bytes long does not count as too
                // big.
                val biggerThanFileLimitQuota = newAssets.any {
                    return@any it.size > maxFileSize
                }
                // Profiles with vipLevel 2 never get the file-size tip.
                if (biggerThanFileLimitQuota && UserProfileManager.getProfile().vipLevel != 2) {
                    quotaDialog.show(1, rootView.context, 0, null)
                }
            }
        }

    }

    /**
     * Runs on the main thread with each sampled list. A non-empty list updates the count and
     * rebinds both listeners, so the button always captures the latest list and its size.
     */
    private fun onAssetsLoaded(assetEntryListFinal: List<AssetEntry>) {
        if (assetEntryListFinal.isNotEmpty()) {
            val size = assetEntryListFinal.size
            noBackupNumText.text =
                rootView.context.getString(R.string.data_status_indicator_no_backup, size)
            noBackupWarnLayout.setOnClickListener(::onNoBackupClick)
            oneKeyBackupButton.setOnClickListener {
                onQuickBackupClick(size, assetEntryListFinal, it)
            }
        }
        // An empty list hides the warning but leaves the old listeners in place; they cannot be
        // reached while the layout is gone.
        setNoBackupWarnVisible(assetEntryListFinal.isNotEmpty() && !suppressAssets)

    }

    private fun logError(error: Throwable) {
        Logger2.errorMsg("TopbarViewPresenter", "err:" + error.localizedMessage)
    }

    /**
     * Clears the text with no padding and hides the progress bar and ticker; applyStatus calls it
     * before every branch so no style from the previous state remains.
     */
    fun hideStatus() {
        showStatusText("", false)
        progressBar.visibility = View.GONE
        ticker.visibility = View.GONE
    }

    /**
     * Runs on the main thread for each status. It renders the state, then stores it in
     * currentStatus, then does the one-time library log and logs changes of shown state. IDLE,
     * RUNNING_SYNC and unlisted states leave the ticker hidden.
     */
    private fun applyStatus(status: DataStatus) {
        hideStatus()
        when (status.state) {
            DataStatus.State.IDLE -> hideStatus()
            DataStatus.State.RUNNING_SYNC -> hideStatus()
            DataStatus.State.RUNNING_UPLOAD,
            DataStatus.State.RUNNING_UP_AND_DOWNLOAD,
            DataStatus.State.RUNNING_DOWNLOAD -> {
                // The running text uses status.count in the string, for example the number of
                // files being uploaded.
                val statusStr = when (status.state) {
                    DataStatus.State.RUNNING_DOWNLOAD -> {
                        rootView.context.getString(R.string.data_status_indicator_down, status.count)
                    }
                    DataStatus.State.RUNNING_UPLOAD -> {
                        rootView.context.getString(R.string.sync_syncingNotification_description, status.count)
                    }
                    else -> {
                        rootView.context.getString(R.string.data_status_indicator_up_and_down,
                            status.count)
                    }
                }
                // Clears again before styling so the progress bar shown below is the only visible
                // part from this branch.
                hideStatus()
                ticker.setBackgroundResource(R.drawable.bg_toolbar_ticker_pause)
                statusText.setTextColor(statusText.resources.getColor(R.color.black))
                progressBar.visibility = View.VISIBLE
                showStatusText(statusStr, true)
            }
            DataStatus.State.AUTOBACKUP_DISABLE -> {
                hideStatus()
                ticker.setBackgroundResource(R.drawable.bg_toolbar_ticker_pause)
                statusText.setTextColor(statusText.resources.getColor(R.color.black))
                val statusStr = rootView.context.getString(R.string.settings_backup_not_open)
                showStatusText(statusStr, true)
            }
            DataStatus.State.HOLDING_DOWNLOAD,
            DataStatus.State.HOLDING_UPLOAD,
            DataStatus.State.HOLDING_UP_AND_DOWNLOAD -> {
                showPausedStyle()
                val statusStr = when (status.state) {
                    DataStatus.State.HOLDING_DOWNLOAD -> {
                        rootView.context.getString(R.string.data_status_indicator_download_holding)
                    }
                    DataStatus.State.HOLDING_UPLOAD -> {
                        rootView.context.getString(R.string.data_status_indicator_upload_holding)
                    }
                    else -> {
                        rootView.context.getString(R.string.data_status_indicator_holding)
                    }
                }
                showStatusText(statusStr, true)
            }
            DataStatus.State.ERR_DOWNLOAD, DataStatus.State.ERR_UPLOAD,
            DataStatus.State.ERR_UP_AND_DOWN,
            DataStatus.State.ERR_EXCEED_QUOTA,
            DataStatus.State.ERR_FILE_TOO_LARGE,
            DataStatus.State.ERR_SYNC -> {
                val statusStr = when (status.state) {
                    DataStatus.State.ERR_DOWNLOAD -> {
                        rootView.context.getString(R.string.data_status_indicator_download_error,
                            status.count)
                    }
                    DataStatus.State.ERR_UPLOAD -> {
                        rootView.context.getString(R.string.data_status_indicator_backup_error, status.count)
                    }
                    DataStatus.State.ERR_EXCEED_QUOTA -> {
                        rootView.context.getString(R.string.data_status_indicator_exceed_quota_err)
                    }
                    DataStatus.State.ERR_FILE_TOO_LARGE -> {
                        rootView.context.getString(R.string.data_status_indicator_file_too_large_err)
                    }
                    DataStatus.State.ERR_SYNC -> {
                        rootView.context.getString(R.string.data_status_indicator_data_syncing_err)
                    }
                    else -> {
                        rootView.context.getString(R.string.data_status_indicator_transmit_error, status.count)
                    }
                }
                showStatusText(statusStr, true)
            }
            DataStatus.State.NO_BACKUP -> {
                val statusStr = rootView.context.getString(R.string.data_status_indicator_no_backup, status.count)
                // The leading spaces leave room for the icon span
                val value = "  $statusStr"
                val text1 = SpannableString(value)
                text1.setSpan(ImageSpan(rootView.context, R.drawable.ic_status_no_backup, DynamicDrawableSpan.ALIGN_CENTER), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                hideStatus()
                ticker.setBackgroundResource(R.drawable.bg_toolbar_ticker_pause_orange)
                statusText.setTextColor(statusText.resources.getColor(R.color.status_text_color_no_back_up))
                // The bar is already hidden by hideStatus; this keeps the no-backup style free of
                // the progress bar.
                progressBar.visibility = View.GONE
                showStatusText(text1, true)
                Monitor.logGroup15("showNoBackup")
            }
            DataStatus.State.HOLDING_QUOTA -> {
                showPausedStyle()
                val statusStr = rootView.context.getString(R.string.settings_backup_pause_for_not_enough_capacity)
                showStatusText(statusStr, true)
            }
            else -> {
            }
        }
        currentStatus = status
        // The flag is set only when statusLogName returns a name, so states without a log name
        // keep the one-time log pending.
        if (!libraryStatusLogged) {
            CommonUtils.statusLogName(status.state)?.let {
                Monitor.logGroup03("library_showStatusBar", it)
                libraryStatusLogged = true
            }
        }

        // Only a change of state, not of count, is logged. Running, idle and no-backup states
        // neither log here nor replace lastShownStatus.
        if (status.state != lastShownStatus?.state) {
            when (status.state) {
                DataStatus.State.HOLDING_DOWNLOAD,
                DataStatus.State.HOLDING_UPLOAD,
                DataStatus.State.HOLDING_UP_AND_DOWNLOAD,
                DataStatus.State.HOLDING_QUOTA,
                DataStatus.State.ERR_DOWNLOAD,
                DataStatus.State.ERR_UPLOAD,
                DataStatus.State.ERR_UP_AND_DOWN,
                DataStatus.State.ERR_EXCEED_QUOTA,
                DataStatus.State.ERR_FILE_TOO_LARGE,
                DataStatus.State.ERR_SYNC,
                DataStatus.State.AUTOBACKUP_DISABLE -> {
                    lastShownStatus = status
                    Monitor.logGroup15("show", status.state.name)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shows the ticker and animates the text width from its current laid-out width to its new
     * natural width; bg adds dp4 padding on both sides. Each call starts its own animator.
     */
    fun showStatusText(sequence: CharSequence, bg: Boolean) {
        ticker.visibility = View.VISIBLE
        val padding = if (bg) rootView.resources.getDimensionPixelSize(R.dimen.dp4) else 0
        val preStatus = statusText.width
        statusText.text = sequence
        statusText.setPadding(padding, 0, padding, 0)
        // Specs of 0 are UNSPECIFIED in both axes, so measuredWidth is the width the text and
        // padding want without limits.
        statusText.measure(0, 0)
        // Animate the text width from the previous to the newly measured width
        val anim = ValueAnimator.ofInt(preStatus, statusText.measuredWidth)
        // 500 ms with ease-in-out; hideStatus runs the same animation toward the width of an empty
        // string.
        anim.duration = 500
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.addUpdateListener(::updateStatusWidth)
        anim.start()
    }

    /**
     * Every animation frame writes the animated width into the layout params and asks for a new
     * layout, so the width is fixed in pixels instead of wrapping the content.
     */
    private fun updateStatusWidth(animator: ValueAnimator) {
        statusText.layoutParams.let {
            it.width = animator.animatedValue as Int
            statusText.requestLayout()
        }
    }

    fun setNoBackupWarnVisible(visible: Boolean) {
        if (visible) {
            // Moves the warn layout to the top of the z-order among its siblings before showing
            // it, so it draws above them.
            noBackupWarnLayout.bringToFront()
            noBackupWarnLayout.visibility = View.VISIBLE
        } else {
            noBackupWarnLayout.visibility = View.GONE
        }
    }
}
