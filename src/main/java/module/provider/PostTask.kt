package module.provider

import app.backup.facade.BackupFacade
import cn.lorriren.share.entity.PostTaskAsset
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/**
 * A post of assets (and a caption) from one space to another. state: 0 pending, 1 running,
 * 2 done, 3 failed; subState and message tell the progress or the error.
 */
data class PostTask(
    val id: Long,
    var state: Int = 0,
    var subState: Int = 0,
    var message: String = "",
    val fromSpace: Long,
    val toSpace: Long,
    val assets: List<PostTaskAsset>,
    val caption: String,
    val publisherId: Long,
    val type: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val useMobile: Boolean = false,
    val coverPath: String = "",
    val width: Int = 0,
    val height: Int = 0
) {
    var keepOriginal: Boolean = false
    var job: Job? = null
    var disposable: Disposable? = null
    /** Where a running task asks for the backup of the files it imported. */
    var backupFacade: BackupFacade? = null
}
