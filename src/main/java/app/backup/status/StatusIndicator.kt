/*
 * Drives a transmission status card inside root. It watches a status store plus the upload and
 * download queues, and on the main thread redraws the icon, message, sub-message, arrow and jump
 * button for each DataStatus. subscribe starts updates and unSubscribe stops them; before any
 * status arrives, the card shows the all-tasks-complete view set in init. The queue streams record
 * the first asset id of each list, which bindState uses to show a thumbnail for running transfers.
 * Taps on the card are reported through onBehaviorClick with the Behavior2 chosen for the current
 * state.
 */
package app.backup.status

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.lorriren.domain.core.entity.AssetEntry

import app.res.color.util.DisplayUtils
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.backup.TaskSnapshot
import app.backup.status.DataStatus.State
import app.download3.DownloadItem
import app.events.Monitor
import app.res2.DrawableIds
import app.res2.StringResources
import app.res2.ViewIds
import app.space.di.ServiceLocator
import app.util2.CommonUtils

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class StatusIndicator(private val root: ViewGroup) {

    private val context: Context = root.context

    /**
     * Source of DataStatus values; it is started in subscribe and stopped in unSubscribe, together
     * with the subscription below.
     */
    private val store: DataStatusIndicator = DataStatusIndicator("datacard")
    /**
     * Holds the subscriptions made by subscribe; each call to subscribe adds one, and clear in
     * unSubscribe disposes them all while keeping the container usable for the next subscribe.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * root must contain views with these five ids; they are looked up once, at construction.
     */
    private val indicatorIcon: ImageView = root.findViewById(ViewIds.img_indicator)
    private val messageText: TextView = root.findViewById(ViewIds.tv_msg)
    private val subMessageText: TextView = root.findViewById(ViewIds.tv_sub_msg)
    private val arrowIcon: ImageView = root.findViewById(ViewIds.ic_arrow)
    private val jumpButton: TextView = root.findViewById(ViewIds.btn_jump_to)

    /**
     * Head asset id of the upload queue, or null when the queue is empty; it is written by the
     * queue stream before bindState reads it.
     */
    private var uploadAssetId: String? = null
    private var downloadAssetId: String? = null

    /**
     * Receives the Behavior2 of the shown state when the card is tapped; its target carries the
     * DataStatus being shown, or null for the initial view.
     */
    var onBehaviorClick: ((Behavior2) -> Unit)? = null

    init {
        // Fills the card before the first status arrives; target is null here.
        showTransmitDone(null)
    }

    fun subscribe() {
        store.startObserve()

        val dataStatus = store.observeStatus().observeOn(AndroidSchedulers.mainThread())

        // The Boolean produced here is ignored by the combiner; the stream serves only to record
        // the head asset id and to trigger a rebind.
        val uploadObs: Observable<Boolean> = ServiceLocator.get().backupFacade().backupItemMgr.waitingItemsSubject.observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::updateUploadAssetId)
            .map(::acceptAll)

        val downloadObs: Observable<Boolean> = ServiceLocator.get().downloadPresenter().observeRunningItems().observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::updateDownloadAssetId)
            .map(::acceptAllDownloads)

        // combineLatest emits nothing until all three streams have produced a value, then emits on
        // every later change of any of them, always passing on the latest status. A queue change
        // therefore rebinds the same status with fresh asset ids. Each stream is debounced by 500
        // ms, so ten queue updates 100 ms apart give one emission 500 ms after the last.
        val cls: Observable<DataStatus> = Observable.combineLatest(
            dataStatus.debounce(500, TimeUnit.MILLISECONDS),
            uploadObs.debounce(500, TimeUnit.MILLISECONDS),
            downloadObs.debounce(500, TimeUnit.MILLISECONDS)
        ) { status: DataStatus, _: Boolean, _: Boolean -> status }

        // debounce delivers on a background scheduler, so results are moved back to the main
        // thread before views are touched. An error is printed and ends this subscription.
        val disposable = cls.observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::bindState)
            .subscribe({ }, Throwable::printStackTrace)
        disposables.add(disposable)
    }

    /** Stops the store and the card's updates until [subscribe] is called again. */
    fun unSubscribe() {
        store.stopObserve()
        disposables.clear()
    }

    private fun acceptAll(list: List<TaskSnapshot>): Boolean = true

    private fun acceptAllDownloads(list: MutableList<DownloadItem>): Boolean = true

    /**
     * Keeps only the head of the list; an empty list resets the id to null, so the card falls back
     * to the state icon.
     */
    private fun updateUploadAssetId(list: List<TaskSnapshot>) {
        uploadAssetId = if (!list.isEmpty()) list[0].status.assetId else null
    }

    private fun updateDownloadAssetId(list: MutableList<DownloadItem>) {
        downloadAssetId = if (!list.isEmpty()) list[0].assetId else null
    }

    private fun bindState(l: DataStatus) {
        val state = l.state

        when (state) {
            State.IDLE -> showTransmitDone(l)
            State.RUNNING_UPLOAD -> {
                // A null id or an unknown asset leaves entry null, and showWithAsset then draws
                // the static upload icon. count fills the remaining-items sub-message.
                val entry = findAsset(uploadAssetId)
                showWithAsset(
                    DrawableIds.ic_transmiting_up,
                    entry,
                    context.getString(StringResources.data_status_indicator_uploading),
                    context.getString(
                        StringResources.data_status_indicator_number_left,
                        l.count
                    ),
                    l
                )
            }

            State.RUNNING_DOWNLOAD -> {
                val downloadEntry = findAsset(downloadAssetId)
                showWithAsset(
                    DrawableIds.ic_transmiting_down,
                    downloadEntry,
                    context.getString(StringResources.data_status_indicator_downloading),
                    context.getString(
                        StringResources.data_status_indicator_number_left,
                        l.count
                    ),
                    l
                )
            }

            State.RUNNING_UP_AND_DOWNLOAD -> {
                // Prefers the upload head and falls back to the download head when the upload
                // queue is empty.
                val entry2 = findAsset(uploadAssetId ?: downloadAssetId)
                showWithAsset(
                    DrawableIds.ic_transmiting_up_down,
                    entry2,
                    context.getString(StringResources.data_status_indicator_uploading_and_downloading),
                    context.getString(
                        StringResources.data_status_indicator_number_left,
                        l.count
                    ),
                    l
                )
            }

            State.RUNNING_SYNC -> {
                showStatus(
                    DrawableIds.ic_data_syncing,
                    context.getString(StringResources.data_status_indicator_data_syncing),
                    context.getString(StringResources.data_status_indicator_plz_wait_for_syncing_complete),
                    Behavior2.GoToSyncState,
                    l
                )
            }

            // Holding states take their sub-message from the reason flags and show the arrow.
            State.HOLDING_UPLOAD -> {
                showStatus(
                    DrawableIds.ic_holding,
                    context.getString(StringResources.data_status_indicator_upload_holding),
                    reasonText(l),
                    Behavior2.Arrow,
                    l
                )
            }

            State.HOLDING_DOWNLOAD -> {
                showStatus(
                    DrawableIds.ic_holding,
                    context.getString(StringResources.data_status_indicator_download_holding),
                    reasonText(l),
                    Behavior2.Arrow,
                    l
                )
            }

            State.HOLDING_UP_AND_DOWNLOAD -> {
                showStatus(
                    DrawableIds.ic_holding,
                    context.getString(StringResources.data_status_indicator_holding),
                    reasonText(l),
                    Behavior2.Arrow,
                    l
                )
            }

            // No sub-message here; the jump button carries the upgrade label.
            State.HOLDING_QUOTA -> {
                showStatus(
                    DrawableIds.ic_cloud_quota_not_enough,
                    context.getString(StringResources.data_status_indicator_cloud_quota_no_enough),
                    null,
                    Behavior2.UpgradeVipLevel,
                    l
                )
            }

            State.ERR_SYNC -> {
                showStatus(
                    DrawableIds.ic_transmit_err,
                    context.getString(StringResources.data_status_indicator_data_syncing_err),
                    null,
                    Behavior2.None,
                    l
                )
            }

            State.ERR_UPLOAD -> {
                showStatus(
                    DrawableIds.ic_transmit_err,
                    context.getString(StringResources.data_status_indicator_backup_fail),
                    context.getString(
                        StringResources.data_status_indicator_number_upload_failed,
                        l.count
                    ),
                    Behavior2.SeeDetail,
                    l
                )
            }

            State.ERR_DOWNLOAD -> {
                showStatus(
                    DrawableIds.ic_transmit_err,
                    context.getString(StringResources.data_status_indicator_download_fail),
                    context.getString(
                        StringResources.data_status_indicator_number_download_failed,
                        l.count
                    ),
                    Behavior2.SeeDetail,
                    l
                )
            }

            State.ERR_UP_AND_DOWN -> {
                showStatus(
                    DrawableIds.ic_transmit_err,
                    context.getString(StringResources.data_status_indicator_transmit_fail),
                    context.getString(
                        StringResources.data_status_indicator_number_transmit_failed,
                        l.count
                    ),
                    Behavior2.SeeDetail,
                    l
                )
            }

            State.ERR_FILE_TOO_LARGE -> {
                showStatus(
                    DrawableIds.ic_transmit_err,
                    context.getString(StringResources.data_status_indicator_file_too_large_err),
                    context.getString(StringResources.data_status_indicator_upgrade_vip_level),
                    Behavior2.SeeDetail,
                    l
                )
            }

            State.ERR_EXCEED_QUOTA -> {
                showStatus(
                    DrawableIds.ic_transmit_err,
                    context.getString(StringResources.data_status_indicator_exceed_quota_err),
                    context.getString(StringResources.data_status_indicator_upgrade_vip_level),
                    Behavior2.SeeDetail,
                    l
                )
            }

            State.AUTOBACKUP_DISABLE -> {
                showStatus(
                    DrawableIds.ic_auto_backup_disabled,
                    context.getString(StringResources.settings_backup_not_open),
                    null,
                    Behavior2.GoToSetting,
                    l
                )
            }

            // Both no-backup states leave the card as last drawn; only the logging below runs for
            // them.
            State.NO_BACKUP -> {

            }
            State.NO_BACKUP_NEW -> {

            }
        }

        // Runs for every state, including the two that draw nothing, and logs only when the state
        // has a non-null log name.
        val value = CommonUtils.statusLogName(state)
        if (value != null) {
            Monitor.logGroup03("mine_transmissionCard_show", value)
        }
    }

    /**
     * A null id skips the lookup and yields null.
     */
    private fun findAsset(id: String?): AssetEntry? {
        return if (id == null) null else ServiceLocator.get().assetEntryMgr().getFirstEntryByAssetId(id)
    }

    /**
     * Used for running transfers. It shows the asset thumbnail when an entry exists and the
     * context can still load images, and otherwise the state icon. The arrow is always shown and
     * the tap behavior is always Arrow, with status as its target.
     */
    private fun showWithAsset(
        iconRes: Int,
        asset: AssetEntry?,
        message: CharSequence,
        subMessage: CharSequence?,
        status: DataStatus,
    ) {
        // 46 dp in pixels serves as both width and height of the requested thumbnail.
        val size = DisplayUtils.dpToPx(context, 46f)

        val model = if (asset == null) null else AssetEntryModel(asset, size, size)
        // When ImageLoader2 reports the context unusable, the thumbnail is skipped and the static
        // icon is loaded instead.
        if (model != null && ImageLoader2.isContextValid(context)) {
            val builder = com.bumptech.glide.Glide.with(root).load(model)
            val options = ImageLoader2.defaultOptions()
            // Center-crop runs before corner rounding, so the corners are cut on the final square
            // image.
            builder
                .apply(options.transform(*arrayOf(CenterCrop(), RoundedCorners(ImageLoader2.cornerRadius(context)))))
                .into(indicatorIcon)
        } else {
            com.bumptech.glide.Glide.with(root)
                .load(iconRes)
                .into(indicatorIcon)
        }

        messageText.text = message

        // A null or empty sub-message hides the line instead of leaving an empty gap.
        if (subMessage != null && subMessage.isNotEmpty()) {
            subMessageText.text = subMessage
            subMessageText.visibility = View.VISIBLE
        } else {
            subMessageText.visibility = View.GONE
        }

        arrowIcon.visibility = View.VISIBLE
        jumpButton.visibility = View.GONE
        applyBehavior(Behavior2.Arrow.also { it.target = status })
    }

    /**
     * Draws a fixed icon and the given texts, then picks the trailing control and tap handling
     * from behavior.
     */
    private fun showStatus(
        iconRes: Int,
        message: CharSequence,
        subMessage: CharSequence?,
        behavior: Behavior2,
        status: DataStatus?,
    ) {
        com.bumptech.glide.Glide.with(root)
            .load(iconRes)
            .into(indicatorIcon)

        messageText.text = message

        if (subMessage != null && subMessage.isNotEmpty()) {
            subMessageText.text = subMessage
            subMessageText.visibility = View.VISIBLE
        } else {
            subMessageText.visibility = View.GONE
        }

        when {
            !behavior.enabled -> {
                arrowIcon.visibility = View.GONE
                jumpButton.visibility = View.GONE
            }

            behavior.textRes != null -> {
                arrowIcon.visibility = View.GONE
                jumpButton.setText(behavior.textRes)
                jumpButton.visibility = View.VISIBLE
            }

            else -> {
                arrowIcon.visibility = View.VISIBLE
                jumpButton.visibility = View.GONE
            }
        }

        // Behavior2 constants are single shared instances, so setting target overwrites whatever
        // an earlier bind stored on the same constant.
        applyBehavior(behavior.also { it.target = status })
    }

    private fun applyBehavior(behavior: Behavior2) {
        when {
            // None only turns clicking off and keeps any listener set by an earlier state; the
            // next state with another behavior turns clicking back on and replaces the listener.
            behavior == Behavior2.None -> root.isClickable = false
            else -> {
                root.isClickable = true
                root.setOnClickListener { v ->
                    onBehaviorTapped(behavior, v)
                }
            }
        }
    }

    private fun onBehaviorTapped(behavior: Behavior2, v: View) {
        // Nothing happens when no callback is set.
        onBehaviorClick?.invoke(behavior)
    }

    /**
     * Also used for IDLE; l is null only for the call from init.
     */
    private fun showTransmitDone(l: DataStatus?) {
        showStatus(
            DrawableIds.ic_transmit_done,
            context.getString(StringResources.data_status_indicator_manage_transmit),
            context.getString(StringResources.data_status_indicator_all_tasks_complete),
            Behavior2.Arrow,
            l
        )
    }

    // Maps the hold reason bit flags to a user-facing hint.
    private fun reasonText(l: DataStatus): CharSequence {
        // The flags are tested from 2 upward and the first set one wins, so reasonCode 6 (2 and 4)
        // gives the flag-2 hint. A code of 0, or any code with 64 set, gives the manual-pause
        // hint. Code 1 matches no listed flag and returns an empty string, which showStatus treats
        // as no sub-message.
        return when {
            l.reasonCode and 2 > 0 -> "连接WIFI后恢复传输"
            l.reasonCode and 4 > 0 -> "连接网络后恢复传输"
            l.reasonCode and 8 > 0 -> "低电量，充电后恢复传输"
            l.reasonCode and 16 > 0 -> "云端空间不足"
            l.reasonCode and 32 > 0 -> "等待数据同步"
            l.reasonCode == 0 || l.reasonCode and 64 > 0 -> "已手动暂停"
            else -> ""
        }
    }


    /**
     * enabled decides whether the card takes taps and shows any control; textRes, when present,
     * labels the jump button in place of the arrow. target is mutable state on each constant, set
     * by the show methods just before the click listener is attached.
     */
    enum class Behavior2(
        val enabled: Boolean,
        val textRes: Int?,
        var target: DataStatus? = null
    ) {
        None(false, null),
        Arrow(true, null),
        GoToSetting(true, StringResources.general_goto_settings),
        SeeDetail(true, StringResources.general_see),
        UpgradeVipLevel(true, StringResources.general_upgrade_vip_level),
        GoToSyncState(true, StringResources.general_see)
    }
}
