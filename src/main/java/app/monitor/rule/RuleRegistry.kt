/*
 * Holds the fixed list of deny rules and flattens all their codes into one list, in rule order.
 */
package app.monitor.rule

class RuleRegistry {
    val rules = listOf(
        BindServiceRule,
        ContentAuthorityRule,
        ContentClientRule,
        PackageInfoRule,
        PermissionRequestRule,
        SensorRule2,
        RuntimeExecRule,
        SensorRule,
        SystemSettingsRule,
        TeleListenRule,
        SystemPropertiesRule,
    )

    /**
     * A code shared by two rules would appear twice.
     */
    val codes = mutableListOf<Int>().also {
        rules.forEach { rule ->
            it.addAll(rule.codes)
        }
    }

}
