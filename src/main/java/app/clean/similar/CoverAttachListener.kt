/*
 * Keeps a card's delete button in step with its cover selection events for as long as the card
 * view stays attached to a window.
 */
package app.clean.similar

import android.view.View
import io.reactivex.disposables.Disposable

class CoverAttachListener(
    private val coverDelegate: CoverDelegate,
    private val holder: SimilarAdapter.CardViewHolder,
    private val cleanDelegate: SimilarCleanDelegate
) : View.OnAttachStateChangeListener {
    private var disposable: Disposable? = null

    override fun onViewAttachedToWindow(v: View) {
        // Rebind the card on every selection event while the view is attached.
        disposable = coverDelegate.selectionEvents.doOnNext {
            SimilarAdapter.CardViewHolder.bindCard(holder, cleanDelegate, coverDelegate)
        }.subscribe({ }, { })
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Disposing on detach stops a detached holder from being rebound; the subscription made at
        // attach ignores both values and errors, so an error ends it silently.
        disposable?.dispose()
    }
}
