package com.bytedance.helios.api.consumer

import androidx.annotation.Keep

/** 频控日志 */
@Keep
data class FrequencyLog(
        val name: String,
        /** 总调用次数 */
        val callCount: Int,
        /** 阈值 */
        val callThreshold: Int,
        /** 单个api调用次数 Map<"libcore.io.Linux.readBytes", 4> */
        val apiCallCountMap: MutableMap<String, Int> = mutableMapOf()
)
