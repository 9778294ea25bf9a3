package app.analytics2

import app.asset.query.SectionTag

/**
 * Reports an event with a SectionTag; each implementation picks the EventKind.
 */
interface MosaicEventSink {
    fun report(event: String, mosaicCtx: SectionTag, vararg args: Any)
}
