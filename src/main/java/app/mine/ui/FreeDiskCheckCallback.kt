/*
 * When invoked with true, emits a free-disk signal and launches FreeDiskJob on a coroutine only if
 * the owner has a listener, then records FreeSpaces either way; false does nothing.
 */
package app.mine.ui

import android.content.Context
import app.album.action.FreeDiskInfo
import app.behavior.BehaviorRecorder
import app.coroutine.CoroutineHelper
import app.disk.DiskSpaceSignal
import cn.lorriren.domain.core.entity.FreeSpaces

class FreeDiskCheckCallback(val owner: ToolsViewModel, val context: Context, val freeDiskInfo: FreeDiskInfo) : Function1<Boolean, Unit> {
    override fun invoke(hasFreeDisk: Boolean) {
        if (hasFreeDisk) {
            owner.listener?.let {
                DiskSpaceSignal.emitFreeDisk(true)
                CoroutineHelper.launch { FreeDiskJob(freeDiskInfo, context, it, owner).run() }
            }
            BehaviorRecorder.record(FreeSpaces())
        }
    }
}
