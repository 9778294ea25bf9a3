/*
 * Decides whether the web page that sent a bridge call may run the requested method. The call is
 * cast to WebBridgeCall, its URL is parsed for the host, and the registry is looked up by the
 * call's namespace. The result is a PermissionResult that AbstractWebBridge's checker loop reads.
 * Non-web calls pass, and pages without a host get only PUBLIC methods. A namespace with no
 * registered value, either under its own key or under the fallback key, is refused.
 */
package app.bridge.permission

import android.net.Uri
import app.bridge.BDXBridge
import app.bridge.BridgeType
import app.bridge.core.BridgeCall
import app.bridge.core.PermissionChecker
import app.bridge.core.PermissionResult
import app.bridge.core.BridgeMethod
import app.bridge.permission.registry.PermissionRegistry
import app.bridge.permission.rule.PermissionRule
import app.bridge.web.WebBridgeCall

class WebPermissionChecker: PermissionChecker {
    public override fun check(call: BridgeCall<*>, method: BridgeMethod): PermissionResult {
        val webCall = call as WebBridgeCall
        val type = webCall.type
        if (type !== BridgeType.WEB) {
            // not web type
            return PermissionResult(true)
        }
        val urlString = webCall.url
        val url = Uri.parse(urlString)
        val host = url.host
        val containerID = call.namespace
        val methodName = call.methodName
        // A URL with no host, such as a relative or opaque one, skips rule lookup entirely.
        if (host == null) {
            val result = method.access() === BridgeMethod.Access.PUBLIC
            BDXBridge.log("JSB Authenticate: Empty host")
            return PermissionResult(result)
        }

        // fall back to the rule registered for the empty namespace
        val containerRule =
                PermissionRegistry.rules[containerID] ?: PermissionRegistry.rules[""]
        if (containerRule != null) {
            val scheme = url.scheme
            val authority = url.authority
            val path = url.path
            // Rebuilds the URL from scheme, authority and path only, so query and fragment drop
            // out before matching.
            val urlString2 = Uri.Builder().scheme(scheme).authority(authority).path(path).toString()
            // Both branches yield a PUBLIC rule with empty include and exclude sets.
            val matchedValue: PermissionRule = if (authority != null && !authority.isEmpty()) {
                val rule = PermissionRule(BridgeMethod.Access.PUBLIC)
                val normalizedUri = Uri.parse(urlString2)
                val normalizedScheme = normalizedUri.scheme
                val normalizedAuthority = normalizedUri.authority
                // keep the last two labels of the host
                val topDomain: String? = if (normalizedAuthority != null) {
                    // Splitting on dots, "m.shop.example.com" gives four labels and keeps
                    // "example.com"; a two-label authority is kept whole; a single label gives
                    // null.
                    val parts = Regex("[.]").split(normalizedAuthority, 0).toTypedArray()
                    val length = parts.size
                    if (length >= 2) {
                        if (length == 2) {
                            normalizedAuthority
                        } else {
                            parts[length - 2] + "." + parts[length - 1]
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                // the container's value holds no rule of its own for the page's domain: the default rule stands
                rule
            } else {
                PermissionRule(BridgeMethod.Access.PUBLIC)
            }

            // With the empty include set built above, a SECURE method is refused at this step.
            if ((method.access() === BridgeMethod.Access.SECURE) && !matchedValue.includedMethods.contains(methodName)) {
                // SECURE methods have to be included explicitly
                return PermissionResult(false)
            }

            if (matchedValue.excludedMethods.contains(methodName)) {
                return PermissionResult(false)
            } else if (matchedValue.includedMethods.contains(methodName)) {
                return PermissionResult(true, true)
            } else {
                // Enum values compare by declaration order, so the method passes when its access
                // level is declared no later than the rule's.
                val result = matchedValue.access >= method.access()
                return PermissionResult(result)
            }
        }
        // Reached only when neither the namespace nor the fallback key has a registered value.
        return PermissionResult(false)
    }
}
