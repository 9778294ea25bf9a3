/*
 * Sink that logs each event through Monitor as EventKind.MY, using the context's label.
 */
package app.analytics2

import app.asset.query.MosaicContext
import app.events.EventKind
import app.events.Monitor

class MyMosaicReporter : MosaicEventSink {

    override fun report(event: String, mosaicCtx: MosaicContext, vararg args: Any) {
        Monitor.logEvent(EventKind.MY, event, false, mosaicCtx.label, *args)
    }
}
