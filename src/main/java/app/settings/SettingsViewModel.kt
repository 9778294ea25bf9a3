package app.settings

import androidx.lifecycle.ViewModel

/**
 * Declares no state or members of its own.
 */
class SettingsViewModel : ViewModel()
