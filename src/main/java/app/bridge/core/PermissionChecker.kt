package app.bridge.core

/** Decides whether a page's call may run a bridge method. */
interface PermissionChecker {
    fun check(call: BridgeCall<*>, method: BridgeMethod): PermissionResult
}
