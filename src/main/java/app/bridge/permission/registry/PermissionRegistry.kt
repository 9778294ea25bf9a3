/*
 * Shared thread-safe map from a call's namespace to its permission value.
 */
package app.bridge.permission.registry

import app.bridge.permission.rule.PermissionValue
import java.util.concurrent.ConcurrentHashMap

object PermissionRegistry {
    val rules = ConcurrentHashMap<String, PermissionValue>()
}
