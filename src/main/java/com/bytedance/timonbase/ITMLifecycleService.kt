package com.bytedance.timonbase

import app.util3.CommonUtils

/**
 * A privacy-center service that the center starts and configures: its settings are read under its
 * config key, and it is on unless they say "enable": false.
 */
interface ITMLifecycleService {
    fun configKey(): String

    fun enable(): Boolean = CommonUtils.isConfigEnabled(this)

    fun priority(): Priority = CommonUtils.defaultPriority()

    fun type(): WorkType = CommonUtils.defaultWorkType()

    enum class Priority { HIGH, MIDDLE }

    enum class WorkType { BACKGROUND }
}
