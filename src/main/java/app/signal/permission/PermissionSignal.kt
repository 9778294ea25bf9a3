package app.signal.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import multidex.appContext
import java.util.concurrent.TimeUnit

/**
 * Whether the photos may be read (the storage permission is granted), checked now and then every
 * second, so that the start's "request_permission" stage can wait for it.
 */
object PermissionSignal {
    @JvmStatic
    fun observe(): Observable<Boolean> =
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .map {
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
            }
            .distinctUntilChanged()
}
