package app.bridge.registry.core

/**
 * Who may call a bridge method: any page, or only the app's own pages.
 */
enum class AccessType {
    PUBLIC,
    PRIVATE
}
