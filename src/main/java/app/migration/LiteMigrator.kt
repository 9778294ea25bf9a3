/*
 * Migrates legacy settings and files through a persisted state machine: 0 is the start, 1 means
 * prefs were copied, 2 means legacy files were cleaned, and 3 means there was nothing to migrate.
 * migrate saves each new state and calls itself until it reaches 2 or 3, so an interrupted run
 * resumes at the saved step. With a legacy settings.xml the path is 0, 1, 2; without one it is 0,
 * then 3.
 */
package app.migration

import android.content.Context
import android.util.Log
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util3.FileUtils2
import multidex.arrayContains
import java.io.File

class LiteMigrator(val context: Context) {

    /**
     * Read from migrationCache once, when the migrator is built.
     */
    var migrationState = SettingsStore.getInstance().migrationCache.getInt(SettingKey.MIGRATED_FROM_LITE)

    val sharedPrefsDir: String
        get() = "" + context.filesDir.parent + File.separator + "shared_prefs"

    @Synchronized
    fun migrate() {
        when (migrationState) {
            0 -> if ("tc.lorriren" == "tc.lorriren" && migrationState == 0 && FileUtils2.isValidPath(sharedPrefsDir + File.separator + "settings.xml")) {
                Log.d("LiteMigration", "start migrate")
                copyLegacyPrefs()
                migrationState = 1
            } else {
                migrationState = 3
            }

            1 -> {
                Log.d("LiteMigration", "clean files")
                cleanLegacyFiles()
                migrationState = 2
                // Set only on the step from 1 to 2, after cleanup finishes.
                SettingsStore.getInstance().configCache.put(SettingKey.SHOW_REPLACE_MASTER_DIALOG, true)
            }

            2, 3 -> {
                Log.d("LiteMigration", "migrate done: $migrationState")
                return
            }

            else -> Log.e("LiteMigration", "unknown state $migrationState")
        }

        SettingsStore.getInstance().migrationCache.put(SettingKey.MIGRATED_FROM_LITE, migrationState)
        migrate()
    }

    fun copyLegacyPrefs() {
        val liteSp = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val method = liteSp.getInt("client.last_login_method", 0)
        // Read from the "settings" prefs file, which is the same settings.xml checked in state 0.
        // The defaults are 0 and an empty string.
        val user = liteSp.getString("client.last_user", "")
        SettingsStore.getInstance().configCache.put(SettingKey.LAST_MIGRATED_USER, user)
        SettingsStore.getInstance().configCache.put(SettingKey.LAST_LOGIN_METHOD, method)
    }

    fun cleanLegacyFiles() {
        // Only shared_prefs keeps the files named in excludedNames; the contents of databases,
        // files and cache are all removed.
        deleteFiles(File(sharedPrefsDir), excludedNames)
        deleteFiles(File("" + context.filesDir.parent + File.separator + "databases"), null)
        deleteFiles(context.filesDir, null)
        deleteFiles(context.cacheDir, null)
    }

    fun deleteFiles(dir: File, excludePrefsName: Array<String>?) {
        if (!dir.exists() || !dir.canWrite()) {
            return
        }
        if (excludePrefsName != null) {
            // Holds the names to delete, which are those not found in excludePrefsName by exact
            // file name.
            val excluded = dir.list { dir1, filename ->
                !excludePrefsName.arrayContains(filename)
            }
            excluded.forEach {
                FileUtils2.deleteRecursively(File(dir, it))
            }
        } else {
            dir.listFiles().forEach {
                FileUtils2.deleteRecursively(it)
            }
        }
    }

    companion object {

        val excludedNames = SettingsStore.PREF_NAMES
    }
}
