package app.gecko

import lorriren.commonutil.AppContext
import java.io.File

/** Where the resource packages of the update channels are kept: rootDir/accessKey/channel/version/. */
object GeckoDelegate {
    /** The host's hook that makes the update client's configuration (the SDK set-up hands it in). */
    @JvmStatic
    @Volatile
    var bridge: app.analytics.GeckoBridge? = null

    @JvmStatic
    fun init(bridge: app.analytics.GeckoBridge?) {
        this.bridge = bridge
    }

    @JvmStatic
    val rootDir: String
        get() = File(AppContext.getContext().filesDir, "gecko").path
}
