/*
 * Picks the API, resource and backup hosts from either the default or the boe set, depending on
 * the boe flag in SettingsStore. configureHosts then writes the chosen hosts back into
 * SettingsStore and adjusts RequestBuilder interceptors. The default lateinit hosts must be
 * assigned before calling it while boe is off. The boe hosts must be assigned before calling it
 * while boe is on.
 */
package api.client

import app.prefs2.SettingsStore

object HostConfig {

    /**
     * api default
     */
    lateinit var apiHost: String

    /**
     * resource default
     */
    lateinit var resourceHost: String

    /**
     * api boe
     */
    var boeApiHost: String? = null

    /**
     * resource boe
     */
    var boeResourceHost: String? = null

    /**
     * backup default
     */
    lateinit var backupHost: String

    /**
     * backup boe
     */
    var boeBackupHost: String? = null

    /**
     * Header with an empty name and value, added as an interceptor only while boe is enabled.
     */
    private val placeholderHeader = RequestBuilder.Header2("", "")

    fun configureHosts() {
        val boeEnable = SettingsStore.getInstance().isBoeEnable
        // All three boe hosts must be set when boe is on; the check throws before any setting or
        // interceptor changes.
        if (boeEnable && (boeApiHost == null || boeBackupHost == null || boeResourceHost == null)) {
            throw NullPointerException("boe host cannot be null if set boe enable")
        }
        // Each `if` reads only the branch it picks, so an unset lateinit default is not touched
        // when boe is on.
        val apiHost = if (boeEnable) boeApiHost!! else this.apiHost
        val resourceHost = if (boeEnable) boeResourceHost!! else this.resourceHost
        val boeHost = if (boeEnable) boeBackupHost!! else backupHost

        if (boeEnable) {
            RequestBuilder.addInterceptor(placeholderHeader)
        } else {
            RequestBuilder.removeInterceptor(placeholderHeader)
        }

        SettingsStore.getInstance().setApiHost(apiHost)
        SettingsStore.getInstance().resourceHost = resourceHost
        SettingsStore.getInstance().backupApiHost = boeHost
        // Runs on every call regardless of the boe flag, after the hosts are stored.
        RequestBuilder.addInterceptor(RequestBuilder.Header2("User-Agent", RequestBuilder.getUserAgent()))
    }
}
