package app.collections

import app.core.config.ConfigProvider
import app.core.config.ConfigRegistry

/**
 * Initialized on first access; fails with a cast error unless the registry holds a Lazy
 * ConfigProvider.
 */
object Config {
    // Resolves the lazily provided config and reads its settings once.
    @JvmField
    val settings: ConfigProvider.Settings =
        ((ConfigRegistry.provider.reference.get() as Lazy<*>).value as ConfigProvider).getSettings()
}
