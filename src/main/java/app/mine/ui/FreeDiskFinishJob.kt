/*
 * Finishes a free-disk run: both outcomes reset DiskSpaceSignal's running flag to false and pass a
 * message to z_2.a, which names the freed size of freeDiskInfo when ok is true.
 */
package app.mine.ui

import android.content.Context
import app.album.action.FreeDiskInfo
import app.disk.DiskSpaceSignal
import app.util3.ValueFormatter
import app.util2.z_2
import tc.lorriren.R

class FreeDiskFinishJob(private val ok: Boolean,
                        private val context: Context,
                        private val freeDiskInfo: FreeDiskInfo) {

    fun run() {
        if (ok) {
            DiskSpaceSignal.emitFreeDisk(false)
            z_2.a(context, context.getString(R.string.tools_free_disk_finish,
                    ValueFormatter.SizeFormatter().format(freeDiskInfo.fileSize)))
        } else {
            z_2.a(context, "释放空间失败")
            DiskSpaceSignal.emitFreeDisk(false)
        }
    }
}
