/*
 * Service that receives a context and privacy config at init and exposes both afterwards.
 */
package app.privacy.impl

import android.content.Context
import app.privacy.api.PrivacyConfig
import app.service.BaseService

interface PrivacyInitializer : BaseService {
    val context: Context
    val configuration: PrivacyConfig

    fun init(context: Context, configuration: PrivacyConfig)
}
