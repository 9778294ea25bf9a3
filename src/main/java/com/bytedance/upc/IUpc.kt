/*
 * Entry-point contract: initialise with a context and config, push settings JSON, load or open
 * URLs, and start events.
 */
package com.bytedance.upc

import android.content.Context
import app.privacy.api.PrivacyConfig

interface IUpc {
    fun init(context: Context, config: PrivacyConfig)

    fun updateSettings(settingsJson: String)

    fun load(url: String): Boolean

    fun open(url: String): Boolean

    fun start(event: String, serviceName: String)
}
