/*
 * Declares a view model for the backup settings screen that holds no state.
 */
package app.backup.settings

import androidx.lifecycle.ViewModel

class BackupSettingsViewModel : ViewModel()
