/*
 * Snapshot of a backup's task state, per-task status items, speed and failed downloads, with
 * counts derived from them and a one-line text form.
 */
package app.backup

import app.util2.CommonUtils

class BackupProgress(
    val state: BackupTask?,
    val items: List<TaskStatusSnapshot?>?,
    val speed: SpeedSnapshot?,
    val errors: List<DownloadTask?>?
) {
    val errorCount: Int

    init {
        this.errorCount = CommonUtils.unboxInteger(if (this.errors == null) null else errors.size)
    }

    /**
     * Recomputed on each read by summing remainAssetIds sizes and skipping null items; items with
     * 3 and 2 remaining ids give 5.
     */
    val remainCount: Int
        get() {
            var count = 0
            if (this.items != null) {
                for (item in this.items) {
                    count += CommonUtils.unboxInteger(if (item == null) null else item.remainAssetIds.size)
                }
            }
            return count
        }

    override fun toString(): String {
        val state = if (this.state == null) 0 else this.state.state


        val reason = if (this.state == null) 0 else this.state.reason


        val event = if (this.state == null) 0 else this.state.event

        // A missing state prints as 0 for every field; reason prints in binary, so 5 shows as 101,
        // and speed is speedInByte divided by 1000, so 2000 shows as 2k.
        return "state:" + state +
                "|reason-mask:" + Integer.toBinaryString(reason) +
                "|event:" + event +
                "|remain:" + this.remainCount +
                "|err:" + this.errorCount +
                "|speed:" + ((if (this.speed == null) 0 else this.speed.speedInByte) / 1000) + "k"
    }
}
