/*
 * Key for one TypedCache entry, built from constructor flags.
 */
package app.frequency

import app.prefs2.TypedCache

class CoolDownProperty(
    private val keyName: String,
    private val valueType: TypedCache.ValueType,
    private val defaultValue: Any?,
    private val persistent: Boolean,
    private val cacheable: Boolean,
) : TypedCache.CacheKey {
    override fun isPersistent() = persistent
    /**
     * isEncrypted reports the cacheable flag.
     */
    override fun isEncrypted() = cacheable
    override fun getDefaultValue() = defaultValue
    override fun getKey() = keyName
    override fun type() = valueType
}
