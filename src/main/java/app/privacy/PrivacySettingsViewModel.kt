/*
 * An empty ViewModel that holds no state; the settings fragment fetches it through
 * ViewModelProvider.
 */
package app.privacy

import androidx.lifecycle.ViewModel

class PrivacySettingsViewModel : ViewModel()
