@file:JvmName("AppContextKt")

package multidex

import android.content.Context
import multidex.support.context.MultiDexExtensions

/** The application context, the same one that MultiDexExtensions holds. */
var appContext: Context
    get() = MultiDexExtensions.appContext ?: throw IllegalStateException("application context not set")
    set(value) {
        MultiDexExtensions.appContext = value.applicationContext ?: value
    }
