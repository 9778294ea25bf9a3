/*
 * Deletes freeDiskInfo's assets through Cleaner in batches, then runs FreeDiskFinishJob on the
 * main thread with the combined result.
 */
package app.mine.ui

import android.content.Context
import app.album.action.FreeDiskInfo
import cn.lorriren.presentation.ui.photo.Cleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

class FreeDiskJob(private val freeDiskInfo: FreeDiskInfo,
                  private val context: Context,
                  private val listener: ActivityResultLauncher<IntentSenderRequest>,
                  private val viewModel: ToolsViewModel) {
    suspend fun run() {
        var success = true
        // Batches hold 1000 assets, so 2500 assets make three calls (1000, 1000, 500). One failed
        // batch marks the whole run failed, but the later batches still run.
        freeDiskInfo.assets.chunked(1000).forEach {
            if (!Cleaner.cleanAssets(context, listener, viewModel.spaceContext, it)) {
                success = false
            }
        }
        withContext(Dispatchers.Main) {
            FreeDiskFinishJob(success, context, freeDiskInfo).run()
        }
    }
}
