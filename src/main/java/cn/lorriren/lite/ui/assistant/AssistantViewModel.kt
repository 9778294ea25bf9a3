/*
 * Builds the list of tool panels for the assistant screen and publishes it through LiveData. When
 * the screen becomes visible, a reactive chain pairs the space's queried assets, reduced to a
 * count and local size, with the task-running flag to make a disk-freeing panel. In parallel, a
 * coroutine loads music albums to make an optional music panel. Each source stores its panel in a
 * field and then rebuilds the whole list, so the later one publishes a list holding both. The disk
 * panel's action may write the assets to a file and, once the dialog confirms, delete them while
 * toggling the shared running flag.
 */
package cn.lorriren.lite.ui.assistant

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.appdomain.music.AlraRioRepository
import cn.lorriren.appruntime.task.TaskRunningState
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.usecase.DeleteAsset
import cn.lorriren.domain.core.usecase.GetAssetEntriesByQuery
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.assistant.ToolPanelHelper.ToolPanel
import cn.lorriren.presentation.base.MusicAlbumHelper
import cn.lorriren.presentation.base.SpaceContextWrapper
import app.space.ui2.SpaceViewModel
import cn.lorriren.presentation.util.ToastUtils
import cn.lorriren.presentation.ui.mediaAction.DiskFreeMediaAction
import cn.lorriren.utils.AppContextProvider
import cn.lorriren.utils.FileSizeFormatter
import cn.lorriren.utils.StorageUtils
import cn.lorriren.utils.rx.SchedulerProvider
import cn.lorriren.utils.monitor.EventTracker
import cn.lorriren.utils.property.PropertyProxy
import io.reactivex.Observable
import java.io.File
import java.io.FileWriter
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssistantViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Only ever set with postValue, so updates can come from any thread.
     */
    private val data = MutableLiveData<List<ToolPanel>>()
    private val getAssetEntriesByQuery: GetAssetEntriesByQuery
    private val deleteAsset: DeleteAsset
    /**
     * Both panel fields stay null until their source produces a panel; a null panel is simply left
     * out of the published list.
     */
    private var diskToolPanel: ToolPanel? = null
    private var alraRioToolPanel: ToolPanel? = null

    init {
        getAssetEntriesByQuery = Di.getSpaceComponent(spaceContext).assetEntriesByQuery()
        deleteAsset = Di.getSpaceComponent(spaceContext).deleteAsset()
    }

    fun getToolData(): MutableLiveData<List<ToolPanel>> = data

    /**
     * Runs on every visibility change, so both panels are rebuilt each time the screen returns.
     */
    override fun onSubscribeWhenVisible(spaceContextWrapper: SpaceContextWrapper) {
        buildDiskFreeData(spaceContextWrapper)
        buildAlraRioData(spaceContextWrapper)
    }

    /**
     * Disposes every disposable registered in Subscriptions, which stops the disk-panel chain.
     */
    override fun onUnSubscribeWhenInVisible() {
        Subscriptions.unsubscribe()
    }

    private fun buildDiskFreeData(spaceContextWrapper: SpaceContextWrapper) {
        // Throws if the wrapper has no context.
        val context = spaceContextWrapper.context!!
        // The query uses the space id with filterLocal and hasCloud(true); its result is reduced
        // by calcTotalFileSize on the io scheduler. The BiFunction below then turns each free-disk
        // info and running flag into a panel.
        val disposable = Observable.a(
                getAssetEntriesByQuery.execute(
                        AssetQuery
                                .create(spaceContextWrapper.spaceId)
                                .filterLocal()
                                .hasCloud(true)
                )
                        .a(SchedulerProvider.io())
                        .f { result: AssetQueryResult -> calcTotalFileSize(result.get()) }
                        .b(io.reactivex.android.schedulers.AndroidSchedulers.a()),
                TaskRunningState.runningState().d(1, TimeUnit.SECONDS)
                        .a(SchedulerProvider.io()),
                io.reactivex.functions.BiFunction<DiskFreeMediaAction.FreeDiskInfo, Boolean, ToolPanel> { freeDiskInfo, isFreeRunning ->
                    val summary: String = if (isFreeRunning) {
                        // A running task takes priority in the summary, whatever the size.
                        context.getString(R.string.tools_is_running_free_disk_task)
                    } else if (freeDiskInfo.fileSize > 0L) {
                        // A size of 0 gives an empty summary instead of a formatted size.
                        FileSizeFormatter.Builder(1).format(freeDiskInfo.fileSize)
                    } else {
                        ""
                    }
                    val title = context.getString(R.string.tools_free_disk)
                    // The action captures the info and running flag this panel was built from; if
                    // that flag was true, a tap only records the event.
                    val action: () -> Unit = {
                        EventTracker.track("freeSpace")
                        if (!isFreeRunning) {
                            // The asset list is written out before the dialog, whether or not the
                            // user later confirms.
                            writeToFile(freeDiskInfo)
                            val callback: (Boolean) -> Unit = { confirmed ->
                                if (confirmed) {
                                    free(freeDiskInfo)
                                }
                            }
                            // The dialog with size and count text appears only when both are
                            // positive, e.g. assets that exist but have no local copy give size 0
                            // and fall to the plain dialog.
                            if (freeDiskInfo.count > 0 && freeDiskInfo.fileSize > 0L) {
                                DiskFreeMediaAction.showFreeDiskDialog(
                                    context,
                                    context.getString(
                                        cn.lorriren.presentation.R.string.tools_free_disk_with_size,
                                            FileSizeFormatter.Builder().format(freeDiskInfo.fileSize)
                                    ), context.getString(
                                            cn.lorriren.presentation.R.string.tools_free_disk_long_hint,
                                        freeDiskInfo.count
                                    ), callback
                                )
                            } else {
                                DiskFreeMediaAction.showFreeDiskDialog(
                                    context,
                                        callback
                                )
                            }
                        }
                    }
                    ToolPanel(R.drawable.ic_disk_free, title, summary, action)
                }
        )
                .b { toolPanel: ToolPanel? ->
                    diskToolPanel = toolPanel
                    // Each emission replaces the stored disk panel and rebuilds the full list.
                    updateToolPanels(spaceContextWrapper)
                }
                .c()
        // Registered so that leaving the screen or clearing the model disposes the chain.
        Subscriptions.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the same registrations on teardown.
        Subscriptions.unsubscribe()
    }

    private fun buildAlraRioData(spaceContextWrapper: SpaceContextWrapper) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Read off the main thread; an exception is printed and leaves the music panel
                // field unchanged.
                val musicAlbums = AlraRioRepository().musicAlbums
                withContext(Dispatchers.Main) {
                    // An empty album list clears the panel, so a previously shown music panel
                    // disappears.
                    alraRioToolPanel = if (!musicAlbums.isEmpty()) ToolPanel(
                            R.drawable.ic_music_story,
                            "音乐相册"
                    ) {
                        EventTracker.track("musicAlbum")
                        MusicAlbumHelper.play(spaceContextWrapper)
                    } else null
                    updateToolPanels(spaceContextWrapper)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * List order is fixed: disk panel first, then the helper's panels, then the music panel last.
     */
    private fun updateToolPanels(spaceContextWrapper: SpaceContextWrapper) {
        val list = ArrayList<ToolPanel>()
        val diskPanel = diskToolPanel
        if (diskPanel != null) {
            list.add(diskPanel)
        }
        list.addAll(ToolPanelHelper(spaceContextWrapper).toolPanels)
        val musicPanel = alraRioToolPanel
        if (musicPanel != null) {
            list.add(musicPanel)
        }
        data.postValue(list)
    }

    /**
     * The count covers every entry but the size only those with a local copy, e.g. entries of 10,
     * 20 and 30 bytes where the last is not local give count 3 and size 30.
     */
    private fun calcTotalFileSize(assets: List<AssetEntry>): DiskFreeMediaAction.FreeDiskInfo {
        var totalFileSize = 0L
        for (item in assets) {
            if (item.hasLocal()) {
                totalFileSize += item.asset.size
            }
        }
        val size = assets.size
        return DiskFreeMediaAction.FreeDiskInfo(assets, size, totalFileSize)
    }

    // Writes the local id and resource path of every asset to a text file when the property is enabled.
    private fun writeToFile(freeDiskInfo: DiskFreeMediaAction.FreeDiskInfo) {
        val propertyProxy = PropertyProxy.getInstance()
        // Does nothing unless the property proxy is enabled.
        if (!propertyProxy.isEnabled) {
            return
        }

        // The file is named after the total size, so a file left from an earlier run with the same
        // size is deleted and rewritten.
        val file = File(StorageUtils.appDir().toString() + "/" + freeDiskInfo.fileSize + ".txt")
        if (file.exists()) {
            file.delete()
        }
        var fileWriter: FileWriter? = null
        try {
            file.createNewFile()
            fileWriter = FileWriter(file)
            for (assetEntry in freeDiskInfo.assets) {
                val localId = assetEntry.asset.localId
                val path = assetEntry.resourcePath
                // Each line is the local id and the resource path separated by a space.
                fileWriter.append(String((localId + " " + path).toByteArray(Charsets.UTF_8), Charset.forName("UTF-8")))
                fileWriter.append(System.lineSeparator())
            }
            fileWriter.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing sits in finally so the writer is released even when a write fails.
                fileWriter?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun free(freeDiskInfo: DiskFreeMediaAction.FreeDiskInfo) {
        val context = AppContextProvider.context()
        // Sets the shared running flag before deleting; the disk panel reads this flag, and both
        // callbacks below reset it to false.
        TaskRunningState.setRunning(true)
        deleteAsset.execute(freeDiskInfo.assets)
            .a(c.a.a.b.a.a())
                .a({
                    // On success, reports the freed amount using the size computed before
                    // deletion.
                    TaskRunningState.setRunning(false)
                    ToastUtils.show(
                            context,
                        context.getString(
                            R.string.tools_free_disk_finish,
                            FileSizeFormatter.Builder().format(freeDiskInfo.fileSize)
                        )
                    )
                }, { throwable ->
                    throwable.printStackTrace()
                    // On failure, shows a fixed message string, then clears the running flag.
                    ToastUtils.show(context, "释放空间失败")
                    TaskRunningState.setRunning(false)
                })
    }
}
