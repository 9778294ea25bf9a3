/*
 * Rules turn call arguments into param maps that isAllowed judges; applyDeny acts on a denied map
 * and defaults to false.
 */
package app.monitor.rule

import android.content.Context

interface DenyRule {
    val codes: List<Int>

    fun buildParams(args: Array<Any>?): Set<Map<String, *>>

    fun isAllowed(context: Context, params: Map<String, *>?): Boolean

    fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean = false

    fun tag(): String
}
