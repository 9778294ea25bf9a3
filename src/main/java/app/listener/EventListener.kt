/*
 * Receives SDK events through one handleEvent overload each for state, change and result events.
 */
package app.listener

import app.sdk.api.model.event.ChangeEvent
import app.sdk.api.model.event.ResultEvent
import app.sdk.api.model.event.StateEvent

interface EventListener {
    fun handleEvent(event: StateEvent)
    fun handleEvent(event: ChangeEvent)
    fun handleEvent(event: ResultEvent)
}
