package app.verify

import android.content.Context
import multidex.appContext

/**
 * The usage log's event-verify switch, one for each app id, kept in the app's preferences.
 */
object EffectPhotoPreparer {
    private const val PREFS = "et_verify"

    @JvmStatic
    fun isEnabled(appId: String): Boolean =
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(appId, false)

    @JvmStatic
    fun setEnabled(appId: String, enabled: Boolean, context: Context?) {
        (context ?: appContext).getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(appId, enabled).apply()
    }
}
