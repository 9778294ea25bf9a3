/*
 * When invoked, queues its fixed card index in the shared state, ignoring the behavior, and
 * signals the change.
 */
package app.space.album.alert

import app.frequency.FrequencyBehavior

class ShowAlertAction(
    private val state: AlertState,
    private val index: Int
) : Function1<FrequencyBehavior, Unit> {
    override fun invoke(behavior: FrequencyBehavior) {
        state.alertIndices.add(index)
        state.dismissEvents.onNext(Unit)
    }
}
