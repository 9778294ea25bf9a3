package app.bridge.core

/** A checker's answer: [decided] ends the check with [allowed]; otherwise a refusal ends it and an allowance asks the next checker. */
class PermissionResult(val allowed: Boolean, val decided: Boolean = false)
