package app.info

/**
 * Holds app identity globally; current stays null until something assigns it.
 */
object AppInfoHolder {
    @JvmField
    var current: AppInfo? = null

    data class AppInfo(val appId: String, val appName: String, val appNameEng: String) {
        /**
         * Prints with the label "Info" rather than the class name.
         */
        override fun toString(): String {
            return "Info(appId=$appId, appName=$appName, appNameEng=$appNameEng)"
        }
    }
}
