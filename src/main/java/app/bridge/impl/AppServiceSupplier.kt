/*
 * Fetches the privacy configuration from ServiceManager again each time the returned function
 * runs, which makes it suitable as a lazy initializer.
 */
package app.bridge.impl

import app.privacy.api.PrivacyConfig
import app.privacy.impl.PrivacyInitializer
import app.service.ServiceManager

val AppServiceSupplier: () -> PrivacyConfig
    get() = { ServiceManager.getService(PrivacyInitializer::class.java).configuration }
