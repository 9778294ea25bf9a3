/*
 * Holds mutable defaults that a PlatformConfig init block edits before PlatformConfig copies them.
 * Every field has a default, so an empty block still produces a complete config.
 */
package app.config

import android.content.Context
import app.config.core.CvAssetWrapper
import app.config.core.ErrorItemsConsumer
import app.config.core.FileHelper
import app.config.core.RuleHandler
import com.google.gson.JsonObject

class PlatformConfigBuilder {
    var debugEnabled : Boolean = true
    var sessionEnabled: Boolean = true
    var asyncEnabled: Boolean = false
    var logEnabled: Boolean = false
    var sampleRate  : Long? =null
    var appContext: Context? = null
    var crashReportEnabled: Boolean =false
    var uploadEnabled: Boolean = true
    var sessionId  : Long? = null
    /**
     * RuleEngine.init turns this into maxCacheSize, the size the expression engine is created
     * with.
     */
    var maxQueueSize : Int = 100
    var batchEnabled: Boolean = true
    var sampler :CvAssetWrapper?= null
    var handler : RuleHandler? = null
    /**
     * RuleEngine.init uses this value as cache_size and as the level of both of its loggers.
     */
    var retryCount: Int = 3
    var reporter : ErrorItemsConsumer? = null
    var networkConfig: FileHelper? = null
    var extraParams: JsonObject? = null

}
