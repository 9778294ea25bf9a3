/*
 * Drives the tools screen's free-disk entry. subscribe merges the backed-up local photos with
 * DiskSpaceSignal's running flag, and on each update it rebuilds freeDiskAction, which shows
 * either a confirm dialog or a nothing-to-free dialog wired to a FreeDiskCheckCallback.
 * registerResultLauncher sets listener, whose results go through cleanAssets to a Cleaner
 * delegate. toolListLiveData holds the tool entries that ToolListJob posts.
 */
package app.mine.ui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import app.album.action.FreeDiskInfo
import app.album.action.FreeSpaceCancelListener
import app.album.action.FreeSpaceConfirmListener
import app.album.action.FreeSpaceDismissListener
import app.space.SpaceContext
import app.events.Monitor
import app.prefs2.SettingsStore
import app.res2.StringResources
import app.space.di.ServiceLocator
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceViewModel
import app.util3.FileUtils2
import app.util3.ValueFormatter
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.presentation.ui.photo.Cleaner
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import java.io.File
import java.io.FileWriter
import java.nio.charset.Charset
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.MutableLiveData
import androidx.activity.result.contract.ActivityResultContracts
import app.disk.DiskSpaceSignal
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import app.util2.z_2
import tc.lorriren.R

class ToolsViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val dataComponent = ServiceLocator.getLocator(spaceContext).getAssetEntriesByQuery()
    var listener: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Rebuilt on every emission of the stream that subscribe sets up; it stays null until the
     * first emission arrives.
     */
    var freeDiskAction: (() -> Unit)? = null
    /**
     * Filled by ToolListJob through postValue.
     */
    val toolListLiveData = MutableLiveData<List<MyToolAdapter.MyTool>>()

    fun registerResultLauncher(fragment: Fragment) {
        // AndroidX allows this registration only before the fragment is started, so call it while
        // the fragment is being created. Each result is routed to cleanAssets.
        listener = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { cleanAssets(fragment, it) }
    }

    // The local photos that are backed up, and whether a free-disk task runs, build the action.
    fun subscribe(fragment: Fragment) {
        // Queries local assets that also have a cloud copy, and toFreeDiskInfo turns each query
        // result into a FreeDiskInfo.
        val backedUp = dataComponent.observeQuery(AssetQuery.create(spaceContext).filterLocal().hasCloud(true))
            .map { toFreeDiskInfo(this, it) }
        // combineLatest waits until both the query and the running flag have emitted, then
        // re-emits the latest pair whenever either one changes. The work subscribes on the io
        // scheduler and the handler runs on the main thread. There it calls requireContext, which
        // throws if the fragment is detached.
        disposables.add(Observable.combineLatest(backedUp, DiskSpaceSignal.freeDisk, BiFunction(::combineWithRunning))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onFreeDiskInfo(fragment.requireContext(), this, it) })
    }

    companion object {
        @JvmStatic
        fun onFreeDiskInfo(
            context: Context,
            viewModel: ToolsViewModel,
            pair: Pair<FreeDiskInfo, Boolean>
        ) {
            val freeDiskInfo = pair.first
            val isFreeDiskRunning = pair.second
            if (isFreeDiskRunning) {
                val msg = context.getString(R.string.tools_is_running_free_disk_task)
                SpannableString(msg)
            } else if (freeDiskInfo.fileSize > 0) {
                val sizeText = ValueFormatter.SizeFormatter(1).format(freeDiskInfo.fileSize)
                val msg = sizeText + "待释放"
                val span = SpannableString(msg)
                val blueTextColor = Color.argb(255, 63, 117, 222)
                // Colors only the size prefix: for a sizeText of 6 characters, indices 0 to 5 are
                // blue and the suffix keeps the default color. EXCLUSIVE_INCLUSIVE extends the
                // span over text inserted at its end.
                span.setSpan(
                    ForegroundColorSpan(blueTextColor),
                    0,
                    sizeText.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else {
                SpannableString("无待释放空间")
            }

            // The lambda captures this emission's info and flag. While a task is running, invoking
            // it does nothing, so a tap during a run has no effect until a later emission brings a
            // false flag.
            viewModel.freeDiskAction = {
                if (!isFreeDiskRunning) {
                    // In debug mode, each asset's local id and resource path are written, one per
                    // line, to a cache file named after the total size, for example 52428800.txt.
                    // A file with the same name is deleted first, so only this list remains. Write
                    // errors are printed and do not stop the dialog below.
                    if (SettingsStore.getInstance().isDebugMode()) {
                        val file = File(FileUtils2.getCacheDirPath() + "/" + freeDiskInfo.fileSize + ".txt")
                        if (file.exists()) {
                            file.delete()
                        }
                        var fw: FileWriter? = null
                        try {
                            file.createNewFile()
                            fw = FileWriter(file)
                            for (asset in freeDiskInfo.assets) {
                                val line = asset.asset.localId.toString() + " " + asset.resourcePath
                                fw.appendLine(String(line.toByteArray(), Charset.forName("UTF-8")))
                            }
                            fw.flush()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                fw?.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    FreeDiskCheckCallback(viewModel, context, freeDiskInfo).let { callback ->
                        if (freeDiskInfo.count > 0 && freeDiskInfo.fileSize > 0) {
                            Monitor.logGroup39("freeSpacePopup")
                            val title = context.getString(
                                StringResources.tools_free_disk_with_size,
                                ValueFormatter.SizeFormatter().format(freeDiskInfo.fileSize)
                            )
                            val message = context.getString(
                                StringResources.tools_free_disk_long_hint,
                                freeDiskInfo.count
                            )
                            val dialog = StandardDialog.Builder(context)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(StringResources.tools_free_disk, FreeSpaceConfirmListener(callback))
                                .setNegativeButton(StringResources.general_cancel, FreeSpaceCancelListener(callback))
                                .create()
                            Monitor.logGroup32("freeSpacePopup", "show")
                            z_2.b(dialog)
                        } else {
                            Monitor.logGroup39("noFreeSpacePopup")
                            val dialog = StandardDialog.Builder(context)
                                .setMessage(StringResources.tools_free_disk_long_hint_nothing_to_free)
                                .setPositiveButton(StringResources.general_I_see, FreeSpaceDismissListener(callback))
                                .create()
                            Monitor.logGroup32("noFreeSpacePopup")
                            z_2.b(dialog)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun toFreeDiskInfo(viewModel: ToolsViewModel, assetResult: AssetQueryResult): FreeDiskInfo {
            // count is every asset in the result, but size adds only assets with a local copy. For
            // example, sizes 100, 200 and 300 with the middle one not local give count 3 and size
            // 400.
            val assets = assetResult.get()
            var size = 0L
            for (asset in assets) {
                if (asset.hasLocal()) {
                    size += asset.asset.size
                }
            }
            return FreeDiskInfo(assets, assets.size, size)
        }

        @JvmStatic
        fun combineWithRunning(
            freeDiskInfo: FreeDiskInfo,
            isFreeRunning: Boolean
        ): Pair<FreeDiskInfo, Boolean> {
            // Serves as the BiFunction for combineLatest, pairing the info with the running flag.
            return Pair(freeDiskInfo, isFreeRunning)
        }

        // The fragment's context must be a SpaceContextWrapperApi. A null or different context makes
        // the cast throw.
        @JvmStatic
        fun cleanAssets(fragment: Fragment, result: ActivityResult) {
            val delegate = Cleaner.CleanerDelegate(fragment.context as SpaceContextWrapperApi)
            // The launcher's result code and intent data are passed on together with a fixed
            // request code.
            delegate.handleActivityResult(
                4147,
                result.resultCode,
                result.data
            )
        }
    }
}
