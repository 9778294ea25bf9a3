/*
 * Builds a read-only configuration by running the caller's block on a new PlatformConfigBuilder
 * and copying the builder's values into final properties. Several properties read a builder field
 * that has a different name, and two flags ignore the builder.
 */
package app.config

import android.content.Context
import app.config.core.CvAssetWrapper
import app.config.core.ErrorItemsConsumer
import app.config.core.FileHelper
import app.config.core.RuleHandler
import com.google.gson.JsonObject

/**
 * initBlock runs once, on a builder owned by this constructor, so later changes to that builder
 * cannot reach the config.
 */
class PlatformConfig(initBlock: PlatformConfigBuilder.() -> Unit) {
    val debugEnabled : Boolean
    val verboseEnabled: Boolean
    val traceEnabled: Boolean
    val logEnabled: Boolean

    val sessionEnabled: Boolean
    val batchEnabled: Boolean
    val asyncEnabled: Boolean
    val maxQueueSize : Int
    val crashReportEnabled: Boolean
    val memoryReportEnabled: Boolean
    val extraParams: JsonObject?
    val networkConfig: FileHelper?
    val retryCount: Int
    val sampleRate  : Long?
    val appContext: Context?

    val handler : RuleHandler?
    val reporter :ErrorItemsConsumer?
    val sampler : CvAssetWrapper?

    init {
        val builder = PlatformConfigBuilder()
        builder.initBlock()
        // debugEnabled and verboseEnabled are always false, whatever the block sets.
        this.debugEnabled = false
        // traceEnabled comes from builder.uploadEnabled (default true). RuleEngine.isDebug and
        // isMemoryReportEnabled both return it.
        this.traceEnabled = builder.uploadEnabled
        this.sessionEnabled = builder.batchEnabled
        this.handler = builder.handler
        this.reporter = builder.reporter
        this.sampler = builder.sampler
        // memoryReportEnabled is read from builder.debugEnabled, which defaults to true.
        this.memoryReportEnabled = builder.debugEnabled
        this.crashReportEnabled = builder.crashReportEnabled
        this.logEnabled = builder.logEnabled
        this.verboseEnabled = false
        this.maxQueueSize = builder.maxQueueSize
        this.networkConfig = builder.networkConfig
        this.retryCount = builder.retryCount
        this.appContext = builder.appContext
        // sampleRate takes builder.sessionId, so it stays null unless the block sets sessionId.
        this.sampleRate = builder.sessionId
        this.extraParams = builder.extraParams
        this.batchEnabled = builder.sessionEnabled
        this.asyncEnabled = builder.asyncEnabled

    }
}
