/*
 * Deny rule for command execution that turns the first call argument into candidate command
 * strings, then blocks any that exactly match a fixed list. buildParams runs first and yields one
 * map per candidate, each of which is checked by isAllowed. A command that appears only inside a
 * longer string is not matched.
 */
package app.monitor.rule

import android.content.Context

object RuntimeExecRule : DenyRule {

    override fun tag(): String = "runtime_exec"

    override val codes: List<Int> = listOf(102900)

    private val blockedCommands: List<String> = listOf(
        "pm list packages",
        "cat /proc/net/arp",
        "ifconfig"
    )

    /**
     * Example: an array of "pm", " list ", "packages" yields "pm", "list", "packages" and "pm list
     * packages", and the last one is blocked.
     */
    override fun buildParams(os: Array<Any>?): Set<Map<String, *>> {
        val set = linkedSetOf<Map<String, *>>()
        if (os.isNullOrEmpty()) {
            return set
        }
        // Only the first argument is inspected. A single string is kept as is; an array yields one
        // trimmed, non-empty entry per string, plus those entries joined by single spaces.
        when (val first = os[0]) {
            is String -> {
                set.add(mapOf("extra_parameter_cmd" to first))
            }
            is Array<*> -> {
                val words = mutableListOf<String>()
                for (item in first) {
                    if (item !is String) continue
                    val cmd = item.trim()
                    if (cmd.isEmpty()) continue
                    set.add(mapOf("extra_parameter_cmd" to cmd))
                    words.add(cmd)
                }
                // A single word is already in the set, so the joined form is added only for two or
                // more words.
                if (words.size > 1) {
                    set.add(mapOf("extra_parameter_cmd" to words.joinToString(" ")))
                }
            }
            else -> Unit
        }
        return set
    }

    override fun isAllowed(context: Context, map: Map<String, *>?): Boolean {
        if (map.isNullOrEmpty()) {
            return true
        }
        // A map without the command key is allowed.
        val cmd = map["extra_parameter_cmd"] ?: return true
        return !blockedCommands.contains(cmd)
    }
}
