/*
 * Kinds of bridge call; only WEB calls get URL-based permission checks.
 */
package app.bridge

enum class BridgeType {
    LYNX,
    WEB
}
