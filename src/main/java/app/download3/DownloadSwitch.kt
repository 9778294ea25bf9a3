/*
 * Exposes the download-enabled setting as a snapshot boolean and as a debounced stream.
 */
package app.download3

import app.prefs2.SettingsStore
import app.util.executor.ExecutorHolder
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

class DownloadSwitch {
    /**
     * Read from SettingsStore once, at construction; values pushed later to the subject do not
     * change it.
     */
    private val downloadEnabled: Boolean
    val downloadEnableSubject: Subject<Boolean>

    init {
        downloadEnabled = SettingsStore.getInstance().isDownloadEnable
        downloadEnableSubject = BehaviorSubject.createDefault(downloadEnabled)
    }

    val isDownloadEnabled: Boolean
        get() = downloadEnabled

    fun observeDownloadEnable(): io.reactivex.Observable<Boolean> {
        // hide() keeps callers from casting the stream back to a Subject; debounce emits a value
        // only after 500 ms without a newer one, so rapid toggles collapse to the last.
        return downloadEnableSubject.hide().debounce(500L, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
    }
}
