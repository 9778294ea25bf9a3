package app.info

/**
 * Holds app identity globally; appInfo is unset until the application assigns it.
 */
object AppInfoHolder {
    lateinit var appInfo: AppInfo

    data class AppInfo(val appId: String, val appName: String, val appNameEng: String) {
        /**
         * Prints with the label "Info" rather than the class name.
         */
        override fun toString(): String {
            return "Info(appId=$appId, appName=$appName, appNameEng=$appNameEng)"
        }
    }
}
