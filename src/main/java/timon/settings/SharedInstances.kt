/*
 * Shares one Gson, built on the first read of instance or lazyInstance.
 */
package timon.settings

import com.google.gson.Gson

internal object SharedInstances {
    val lazyInstance : Lazy<Gson> = lazy { Gson() }

    val instance : Gson get() = lazyInstance.value
}
