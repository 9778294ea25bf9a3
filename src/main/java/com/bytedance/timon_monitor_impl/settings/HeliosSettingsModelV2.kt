/*
 * Settings model with a default for each serialized field, converted into a SettingsModel by
 * toModelV1. Most fields pass through unchanged. The sample-rate section is rebuilt from
 * SampleRateConfigV2, whose high-priority API table and medium-priority resource table become
 * lists of per-API and per-resource configs. The built SampleRateConfig is cached in
 * tempSampleRateConfig, so repeated conversions return the same instance.
 */
package com.bytedance.timon_monitor_impl.settings

import androidx.annotation.Keep
import com.bytedance.helios.api.config.ApiConfig
import com.bytedance.helios.api.config.ApiStatistics
import com.bytedance.helios.api.config.BinderConfig
import com.bytedance.helios.api.config.CacheConfig
import com.bytedance.helios.api.config.CrpConfig
import com.bytedance.helios.api.config.CustomAnchorConfig
import com.bytedance.helios.api.config.SampleRateConfig
import com.bytedance.helios.api.config.SettingsModel
import com.google.gson.annotations.SerializedName
import sdk.privacy.helios.api.config.AnchorConfig
import sdk.privacy.helios.api.config.ApiSampleRateConfig
import sdk.privacy.helios.api.config.ControlRule
import sdk.privacy.helios.api.config.FrequencyConfig
import sdk.privacy.helios.api.config.ResourceSampleRateConfig
import java.util.concurrent.TimeUnit

@Keep
class HeliosSettingsModelV2 {

    @SerializedName("appops_ignore_known_api")
    var appOpsIgnoreKnownApi: Boolean = false // 默认为false

    @SerializedName("permission_check")
    var permissionCheck: Boolean = false

    /**
     * Cache for makeSampleRate; stays null until the first toModelV1 call.
     */
    var tempSampleRateConfig: SampleRateConfig? = null

    @SerializedName("version")
    val version: String = "default"

    @SerializedName("enabled")
    val enabled: Boolean = true

    @SerializedName("alog_enabled")
    val alogEnabled: Boolean = true

    /**
     * Two hours, that is 7,200,000 ms.
     */
    @SerializedName("alog_duration")
    val alogDuration: Long = TimeUnit.HOURS.toMillis(2)

    /**
     * Six seconds, that is 6,000 ms.
     */
    @SerializedName("api_time_out_duration")
    val apiTimeOutDuration: Long = TimeUnit.SECONDS.toMillis(6)

    @SerializedName("anchor_configs")
    val anchorConfigs: List<AnchorConfig> = emptyList()

    @SerializedName("test_env_channels")
    val testEnvChannels: List<String> = listOf(
        "snpqa_permission_test",
        "tools_autotest",
        "local_test",
        "autotest",
        "monkey",
        "qtp"
    )

    @SerializedName("rule_info_list")
    val ruleInfoList: List<ControlRule> = ArrayList()

    @SerializedName("frequency_configs")
    val frequencyConfigs: List<FrequencyConfig> = emptyList()

    @SerializedName("interested_appops")
    val interestedAppOps: List<String> = emptyList()

    /**
     * Its rate tables are read through toLineFormat, which caches its result, so edits after the
     * first conversion are not picked up.
     */
    @SerializedName("sample_rate_config")
    val sampleRateConfigV2: SampleRateConfigV2 = SampleRateConfigV2()

    @SerializedName("background_freeze_duration")
    val backgroundFreezeDuration = 1000L

    @SerializedName("api_config")
    val apiConfig: com.bytedance.helios.api.config.ApiConfig = com.bytedance.helios.api.config.ApiConfig()

    @SerializedName("crp_config")
    val crpConfig: CrpConfig = CrpConfig()

    @SerializedName("binder_config")
    val binderConfig: BinderConfig = BinderConfig()

    /**
     * Passed to SettingsModel wrapped in a one-element list.
     */
    @SerializedName("api_statistics")
    val apiStatistics: com.bytedance.helios.api.config.ApiStatistics = com.bytedance.helios.api.config.ApiStatistics()

    @SerializedName("use_biz_user_region_switch")
    val useBizUserRegionSwitch = true

    @SerializedName("CustomAnchor")
    val customAnchor: com.bytedance.helios.api.config.CustomAnchorConfig = com.bytedance.helios.api.config.CustomAnchorConfig()

    @SerializedName("engine_type")
    val engineType = "rule_engine"

    @SerializedName("error_warning_types")
    val errorWarningTypes = setOf(
        "pair_not_close",
        "pair_delay_close",
        "CustomAnchor",
        "no_permission"
    )

    @SerializedName("cache_config")
    val cacheConfig: com.bytedance.helios.api.config.CacheConfig = com.bytedance.helios.api.config.CacheConfig()

    @SerializedName("enable_parameter_checker")
    val enableParameterChecker: Boolean = true

    /**
     * Builds one ApiSampleRateConfig per integer key of the high-priority table, passing the key
     * as a one-element list and the three slots in order, e.g. key "42" with [0.1, 0.5, 0.0] gives
     * ApiSampleRateConfig([42], 0.1, 0.5, 0.0).
     */
    private fun makeApiSampleRateConfig(): List<ApiSampleRateConfig> {
        return mutableListOf<ApiSampleRateConfig>().apply {
            sampleRateConfigV2.apiHighPriorityConfigs.toLineFormat().forEach {
                // Keys that do not parse as an Int, such as "abc" or "1.5", are dropped.
                val stringToIntegerOrNull = it.key.toIntOrNull()
                if (stringToIntegerOrNull == null) {
                    return@forEach
                }
                add(ApiSampleRateConfig(listOf(stringToIntegerOrNull), it.value[0], it.value[1], it.value[2]))
            }
        }
    }

    /**
     * Same as the API variant, but keyed by the resource string itself.
     */
    private fun makeResourceSampleRateConfig(): List<ResourceSampleRateConfig> {
        return mutableListOf<ResourceSampleRateConfig>().apply {
            sampleRateConfigV2.resourceMediumPriorityConfigs.toLineFormat().forEach {
                // Only the empty key is skipped; any other string is accepted as a resource name.
                if (it.key.isEmpty()) {
                    return@forEach
                }
                add(ResourceSampleRateConfig(it.key, it.value[0], it.value[1], it.value[2]))
            }
        }
    }

    /**
     * Built once and cached; later changes to sampleRateConfigV2 do not reach the cached result.
     * The two 0.0 arguments are fixed here and are not read from settings.
     */
    private fun makeSampleRate(): SampleRateConfig {
        if (tempSampleRateConfig == null) {
            tempSampleRateConfig = SampleRateConfig(
                sampleRateConfigV2.enableMonitor,
                sampleRateConfigV2.appOpsConfig,
                sampleRateConfigV2.autoStartConfig,
                0.0,
                sampleRateConfigV2.exceptionConfig,
                sampleRateConfigV2.exceptionAlogConfig,
                0.0,
                sampleRateConfigV2.localAPMConfig,
                sampleRateConfigV2.defaultLowPriorityConfig,
                makeResourceSampleRateConfig(),
                makeApiSampleRateConfig(),
            )
        }
        return tempSampleRateConfig!!
    }

    /**
     * Arguments are positional, so their order must match the SettingsModel constructor. A swap of
     * same-typed values, such as alogDuration and apiTimeOutDuration, or the Boolean flags, would
     * still compile.
     */
    fun toModelV1(): SettingsModel {
        return SettingsModel(
            this.version,
            this.enabled,
            this.alogEnabled,
            this.permissionCheck,
            this.alogDuration,
            this.apiTimeOutDuration,
            this.anchorConfigs,
            this.testEnvChannels,
            this.ruleInfoList,
            this.frequencyConfigs,
            this.interestedAppOps,
            this.makeSampleRate(),
            backgroundFreezeDuration,
            this.apiConfig,
            this.binderConfig,
            listOf(this.apiStatistics),
            this.crpConfig,
            this.appOpsIgnoreKnownApi,
            this.customAnchor,
            this.useBizUserRegionSwitch,
            this.engineType,
            this.errorWarningTypes,
            this.cacheConfig,
            this.enableParameterChecker
        )
    }
}
