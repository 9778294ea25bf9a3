/*
 * Shows the fragment's asset filter view only on tab type 1.
 */
package app.share.space

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Extends the Kotlin Lambda base with arity 1, matching the single Int parameter.
 */
class TopViewVisibilityLambda(private val owner: ShareSpaceFragment) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(tabType: Int) {
        // INVISIBLE rather than GONE keeps the filter's layout space on other tabs; a null filter
        // view is skipped.
        owner.assetFilterView?.visibility = if (tabType == 1) View.VISIBLE else View.INVISIBLE
    }
}
