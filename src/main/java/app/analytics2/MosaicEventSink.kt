package app.analytics2

import app.asset.query.MosaicContext

/**
 * Reports an event with a MosaicContext; each implementation picks the EventKind.
 */
interface MosaicEventSink {
    fun report(event: String, mosaicCtx: MosaicContext, vararg args: Any)
}
