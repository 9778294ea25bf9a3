package app.bridge.permission.rule

import app.bridge.method.BridgeMethod

data class PermissionRule(
    var access: BridgeMethod.Access = BridgeMethod.Access.PUBLIC,
    var includedMethods: Set<String> = LinkedHashSet(),
    var excludedMethods: Set<String> = LinkedHashSet()
)
