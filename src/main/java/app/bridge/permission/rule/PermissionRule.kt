/*
 * An access level plus method names that are explicitly allowed or denied; these are consulted
 * before access levels are compared.
 */
package app.bridge.permission.rule

import app.bridge.core.BridgeMethod

data class PermissionRule(
    var access: BridgeMethod.Access = BridgeMethod.Access.PUBLIC,
    var includedMethods: Set<String> = LinkedHashSet(),
    var excludedMethods: Set<String> = LinkedHashSet()
)
