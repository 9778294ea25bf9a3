package app.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * One navigation built by Router: the intent for the screen that the path names, to which callers
 * add extras before open() starts it.
 */
class Route internal constructor(
    private val context: Context,
    private val fragment: Fragment?,
    @JvmField val intent: Intent
) {
    /** Starts the screen; false when the path names no screen. */
    fun open(): Boolean {
        if (intent.component == null) {
            return false
        }
        if (fragment != null) {
            fragment.startActivity(intent)
        } else {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        return true
    }

    /** Starts the screen for a result under [requestCode]; false when the path names no screen. */
    fun open(requestCode: Int): Boolean {
        if (intent.component == null) {
            return false
        }
        when {
            fragment != null -> fragment.startActivityForResult(intent, requestCode)
            context is Activity -> context.startActivityForResult(intent, requestCode)
            else -> return open()
        }
        return true
    }
}
