package app.gecko

import lorriren.commonutil.AppContext
import java.io.File

/** Where the resource packages of the update channels are kept: rootDir/accessKey/channel/version/. */
object GeckoDelegate {
    @JvmStatic
    val rootDir: String
        get() = File(AppContext.getContext().filesDir, "gecko").path
}
