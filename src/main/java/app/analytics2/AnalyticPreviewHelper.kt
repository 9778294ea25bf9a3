/*
 * Reports preview events to a MosaicEventSink with this helper's MosaicContext, and can cap how
 * often each event name is reported. logPreview drops maxLog 0 at once. ensureCounter creates a
 * LogCounter only for limited caps, and logPreview checks and bumps that counter under its lock
 * before it hands the event to the sink.
 */
package app.analytics2

import app.asset.query.MosaicContext
import app.util3.Logger2
import java.util.concurrent.ConcurrentHashMap

class AnalyticPreviewHelper(
    val mosaicCtx: MosaicContext,
    val behavior: MosaicEventSink,
) {

    /**
     * Cap for one event name; max is set by the first limited maxLog seen for that name.
     */
    class LogCounter(val max: Int) {
        var count: Int = 0
    }

    /**
     * Created on the first limited call and stays null while every call is unlimited, so unlimited
     * use allocates no map.
     */
    var counters: ConcurrentHashMap<String, LogCounter>? = null

    fun logPreview(
        event: String,
        maxLog: Int = Int.MAX_VALUE,
        vararg args: Any
    ) {
        if (maxLog == 0) {
            Logger2.debug("AnalyticPreviewHelper", "skip log $event, because maxLog == $maxLog")
            return
        }
        ensureCounter(event, maxLog)
        val concurrentHashMap = counters
        if (concurrentHashMap != null) {
            val counter = concurrentHashMap[event]
            if (counter != null) {
                // Counted before reporting, so maxLog 3 allows three reports per event per helper.
                synchronized(counter) {
                    if (counter.count >= counter.max) {
                        return
                    }
                    counter.count++
                }
            }
        }

        behavior.report(event, mosaicCtx, *args)
    }

    // Only a limited maxLog gets a counter; Int.MAX_VALUE means unlimited
    @Synchronized
    fun ensureCounter(event: String, maxLog: Int) {
        // Negative maxLog also gets no counter, so such events are reported without limit, the
        // same as Int.MAX_VALUE.
        if (maxLog >= Int.MAX_VALUE || maxLog <= 0) {
            return
        }
        if (counters == null) {
            counters = ConcurrentHashMap()
        }
        val concurrentHashMap = counters
        if (concurrentHashMap != null) {
            // An existing counter is kept, so maxLog 2 followed by maxLog 5 for the same event
            // still stops after two reports.
            if (concurrentHashMap[event] == null) {
                concurrentHashMap[event] = LogCounter(maxLog)
            }
        }
    }
}
