/*
 * Keeps the page's category across fragment recreation; unset until the fragment assigns it.
 */
package app.makevideo.browser

import androidx.lifecycle.ViewModel
import app.effect.CategoryTemplate

class EffectPageViewModel : ViewModel() {
    lateinit var category: CategoryTemplate
}
