/*
 * UI-level app transitions that ActivityMonitor publishes on ActivityRegistry.appEvents.
 */
package app.activity

enum class AppEvent {
    APP_UI_EVENT_OPEN, APP_UI_EVENT_EXIT, APP_UI_EVENT_FG, APP_UI_EVENT_FG_RESUME,
    APP_UI_EVENT_BG
}
