/*
 * Sink that logs each event through Monitor as EventKind.PRIVACY, using the context's label.
 */
package app.analytics2

import app.asset.query.MosaicContext
import app.events.EventKind
import app.events.Monitor

class PrivacyMosaicReporter : MosaicEventSink {

    override fun report(event: String, mosaicCtx: MosaicContext, vararg args: Any) {
        Monitor.logEvent(EventKind.PRIVACY, event, false, mosaicCtx.label, *args)
    }
}
