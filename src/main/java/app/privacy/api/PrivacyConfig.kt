package app.privacy.api

/**
 * The privacy center's settings, fixed once its builder is filled: the host app's id and details,
 * its monitor's server (none by default: no monitoring) and environment, and its optional services,
 * each null where it could not be made.
 */
class PrivacyConfig(builder: Builder) {
    val appId: String? = builder.appId
    val appInfo: AppInfo = builder.appInfo
    val sourceOpener: SourceOpener? = builder.sourceOpener
    val resourceLoader: ResourceLoader? = builder.resourceLoader
    val initializable: Initializable? = builder.initializable
    val privacyApi: PrivacyApi? = builder.privacyApi
    val thirdAuthorize: ThirdAuthorize? = builder.thirdAuthorize
    val privacyReporter: PrivacyReporter? = builder.privacyReporter
    val dialogManager: PrivacyDialogManager? = builder.dialogManager
    val teenModeController: PrivacyConsentApi? = builder.consentApi
    val logoutCallback: Callback? = builder.logoutCallback
    val baseUrl: String? = builder.baseUrl
    val debug: Boolean = builder.debug
    val env: Env? = builder.env
    val isOversea: Boolean = builder.isOversea
    val hostAid: String? = builder.hostAid

    class Builder {
        var appId: String? = null
        var appInfo = AppInfo()
        var sourceOpener: SourceOpener? = null
        var resourceLoader: ResourceLoader? = null
        var initializable: Initializable? = null
        var privacyApi: PrivacyApi? = null
        var thirdAuthorize: ThirdAuthorize? = null
        var privacyReporter: PrivacyReporter? = null
        var dialogManager: PrivacyDialogManager? = null
        var consentApi: PrivacyConsentApi? = null
        var logoutCallback: Callback? = null
        var baseUrl: String? = null
        var debug = false
        var env: Env? = null
        var isOversea = false
        var hostAid: String? = null
    }

    /** The environment the host runs in, by name ("local_test" turns the privacy log on). */
    class Env(val name: String)

    class AppInfo {
        var appName: String? = null
        var appVersion: String? = null
        var channel: String? = null
    }
}
