/*
 * Mutable request built with create() and chained setters, holding backup targets, asset ids to
 * cancel and the mobile flag.
 */
package app.backup

class BackupRequest private constructor() {
    @JvmField
    var mobile: Boolean = false

    @JvmField
    var targets: MutableList<BackupTarget?> = ArrayList<BackupTarget?>()

    @JvmField
    var cancelAssets: MutableList<String?> = ArrayList<String?>()

    companion object Builder {
        @JvmStatic
        fun create(): BackupRequest {
            return BackupRequest()
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so the caller's later changes show
     * through; setTargets does the same.
     */
    fun setCancelAssets(assets: MutableList<String?>): BackupRequest {
        this.cancelAssets = assets
        return this
    }

    fun setTargets(targets: MutableList<BackupTarget?>): BackupRequest {
        this.targets = targets
        return this
    }

    override fun toString(): String {
        return "target:" + this.targets.size + "|mobile" + this.mobile + "|cancel:" + this.cancelAssets
    }
}
