package app.bridge.core

/** The order a container asks its permission checkers in: HIGH first. */
enum class PermissionLevel {
    HIGH,
    LOW
}
