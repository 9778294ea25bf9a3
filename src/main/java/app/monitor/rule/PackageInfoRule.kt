/*
 * Deny rule for package info lookups that lets through only the app's own package name.
 */
package app.monitor.rule

import android.content.Context

object PackageInfoRule : DenyRule {
    override val codes: List<Int> = listOf(101312, 101313)

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        (args[0] as? String)?.let { name ->
            params.add(mapOf("extra_parameter_package_name" to name))
        }

        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        val packageName = params?.get("extra_parameter_package_name") as? String
        // A missing params map or a missing name also passes.
        return packageName.isNullOrEmpty() || packageName == context.packageName
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        return false
    }

    override fun tag(): String = "package_info"
}
