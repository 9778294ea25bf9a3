package app.backup

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import kotlin.jvm.internal.Ref

/**
 * One item's upload as the body of the FutureTask that BackupItemMgr runs; the holder gives the
 * upload its own future, so that a cancel of that future stops it.
 */
class UploadRunnable(
    private val listener: BackupCallback,
    private val executor: UploadExecutor,
    private val assetId: String,
    private val path: String?,
    private val taskType: Int,
    private val holder: Ref.ObjectRef<FutureTask<Any>?>
) : Callable<Any> {
    override fun call(): Any {
        UploadExecutor.runUploadTask(listener, executor, assetId, path, taskType, holder)
        return Unit
    }
}
