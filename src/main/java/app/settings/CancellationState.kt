/*
 * Enumerates three account cancellation states: NONE, NO_CREATE and USED.
 */
package app.settings

enum class CancellationState {
    NONE,
    NO_CREATE,
    USED,
}
