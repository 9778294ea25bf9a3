/*
 * Carries one privacy-related API call event. Its identity fields are fixed at construction, while
 * flags, sampling rates and extra parameters can be filled in afterwards, and toRulerParams
 * flattens it into a string map for the rule engine.
 */
package timon.privacy

data class PrivacyEvent2(
        val eventType: String,
        val apiId: Int,
        val clazzName: String,
        val method: String,
        val privacyType: String,
        val threadName: String,
        val invokeTime: Long,
        var isReflection: Boolean = false,
        var isDowngrade: Boolean = false,
        var throwable: Throwable? = null,
        var strategyNames: String? = null,
        var rulerKeys: String? = null,
        var envParams: Map<String, String> = mutableMapOf(),
        var npthSampleRate: Int = 0,
        var applogSampleRate: Int = 0,
        var stackTrace: String? = null,
        var extraParameters: MutableMap<String, String> = mutableMapOf()
) {
    /**
     * Builds a new HashMap seeded from envParams, so envParams itself is not changed. Booleans
     * become "1" or "0", and null names become empty strings.
     */
    fun toRulerParams() = HashMap<String, String>(envParams).apply {
        put("rule_engine_param_privacyType", privacyType)
        put("rule_engine_param_className", clazzName)
        put("rule_engine_param_method", method)
        put("rule_engine_param_invokeTime", invokeTime.toString())
        put("rule_engine_param_isReflection", if (isReflection) "1" else "0")
        put("rule_engine_param_isDowngrade", if (isDowngrade) "1" else "0")
        put("rule_engine_param_strategyNames", strategyNames ?: "")
        put("rule_engine_param_rulerKeys", rulerKeys ?: "")

        // These are added last, so an extra parameter with the same key as an env or fixed entry
        // replaces that entry.
        putAll(extraParameters)
    }
}
