/*
 * Deny rule for service binding that flags intents aimed at another package. buildParams pulls the
 * package, class and action from the Intent argument, and isAllowed passes only the app's own
 * package. applyDeny tells the caller's ServiceConnection that the target disconnected.
 */
package app.monitor.rule

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

object BindServiceRule : DenyRule {
    override val codes: List<Int> = listOf(101401)

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        val intent = args[0] as? Intent ?: return params
        // An explicit package set on the intent takes precedence over the component's package.
        val packageName = intent.`package` ?: intent.component?.packageName
        // Intents with no resolvable package produce no params, so nothing is checked for them.
        if (packageName.isNullOrEmpty()) return params

        params.add(
            mapOf(
                "extra_parameter_package_name" to packageName,
                "extra_parameter_class_name" to (intent.component?.className ?: ""),
                "extra_parameter_action" to (intent.action ?: "")
            )
        )
        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        val packageName = params?.get("extra_parameter_package_name") as? String
        // A missing or empty package counts as allowed; e.g. "com.other" requested from an app
        // whose package is "com.app" is denied.
        return packageName.isNullOrEmpty() || packageName == context.packageName
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        // Returns true on every path, including when there are no args to act on.
        if (args.isNullOrEmpty()) return true

        val packageName = denyParams["extra_parameter_package_name"]
        val className = denyParams["extra_parameter_class_name"]

        if (packageName is String && className is String) {
            args.firstOrNull { it is ServiceConnection }?.let {
                it as ServiceConnection
            }?.apply {
                val component = ComponentName(packageName, className)
                onServiceDisconnected(component)
            }
        }

        return true
    }

    override fun tag(): String = "bind_service"
}
