package support.app.global

import android.content.Context
import common.base.ContextHolder

/** The application context that the start sets: the same one that multidex.appContext and ContextHolder hand out. */
object AppContextHolder {
    var appContext: Context
        get() = multidex.appContext
        set(value) {
            multidex.appContext = value
            ContextHolder.instance.context = value
        }
}
