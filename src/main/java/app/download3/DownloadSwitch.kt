package app.download3

import app.prefs2.SettingsStore
import app.util.executor.ExecutorHolder
import v.a.b0.a
import v.a.b0.f
import java.util.concurrent.TimeUnit

class DownloadSwitch {
    private val downloadEnabled: Boolean
    val downloadEnableSubject: f<Boolean>

    /**
     * The setting is read once here, so isDownloadEnabled never reflects later changes to it.
     */
    init {
        downloadEnabled = SettingsStore.getInstance().isDownloadEnable
        downloadEnableSubject = a(downloadEnabled)
    }

    val isDownloadEnabled: Boolean
        get() = downloadEnabled

    fun observeDownloadEnable(): v.a.j<Boolean> {
        return downloadEnableSubject.b().c(500L, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
    }
}
