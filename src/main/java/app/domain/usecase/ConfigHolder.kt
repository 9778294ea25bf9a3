/*
 * Exposes a ConfigStore as a public read-only property.
 */
package app.domain.usecase

import app.asset.entry.ConfigStore

class ConfigHolder(val configStore: ConfigStore)
