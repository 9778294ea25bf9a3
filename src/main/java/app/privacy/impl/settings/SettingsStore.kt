/*
 * Opens private preferences files from one process-wide context that init must set first; before
 * that, the type-based accessors throw IllegalStateException, while privacyPreferences returns
 * null instead.
 */
package app.privacy.impl.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The privacy center's stored settings: one preferences file a type ("upc_sdk_settings",
 * "upc_sdk_privacy"). Ready once the privacy center has started with a context.
 */
object SettingsStore {
    private const val SETTINGS = "upc_sdk_settings"
    private const val PRIVACY = "upc_sdk_privacy"

    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        // The application context is kept where there is one, so an activity passed in is not held
        // for the life of the process.
        this.context = context.applicationContext ?: context
    }

    fun isReady(): Boolean = context != null

    fun settingsPreferences(): SharedPreferences = preferences(SETTINGS)

    fun privacyPreferences(): SharedPreferences? = context?.getSharedPreferences(PRIVACY, Context.MODE_PRIVATE)

    fun putString(type: String, key: String, value: String) {
        // apply makes the change visible to readers at once and writes it to disk in the
        // background, so the call never waits on storage.
        preferences(type).edit().putString(key, value).apply()
    }

    fun setLong(type: String, key: String, value: Long) {
        preferences(type).edit().putLong(key, value).apply()
    }

    private fun preferences(type: String): SharedPreferences =
        (context ?: throw IllegalStateException("privacy center not started")).getSharedPreferences(type, Context.MODE_PRIVATE)
}
