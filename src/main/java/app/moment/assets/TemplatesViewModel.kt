/*
 * Holds the template list that LoadTemplatesJob fills and that observers read.
 */
package app.moment.assets

import androidx.lifecycle.MutableLiveData
import app.space.ui2.CoroutineViewModel
import app.effect.SynoRioTemplate

class TemplatesViewModel : CoroutineViewModel() {
    val templates = MutableLiveData<List<SynoRioTemplate>>()
}
