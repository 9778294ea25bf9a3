/*
 * Tracks scrolling of the fragment's grid. State changes switch check animation and the fragment's
 * isScrolling, and accumulated scroll distance triggers a browse event once per process.
 */
package app.photo.viewmodel

import androidx.recyclerview.widget.RecyclerView
import app.util3.Logger2
import app.events.Monitor
import app.gallery.common.monitor.MonitorType
import app.asset.query.SectionAdapter
import app.util2.CommonUtils

internal class MosaicScrollListener(private val fragment: AbstractPhotosFragment) : RecyclerView.OnScrollListener() {


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val adapter = fragment.mediaAdapter
        Logger2.verbose("MosaicAdapter", "onScrollStateChanged" + newState)
        (adapter.delegate as SectionAdapter).animateCheck = newState == RecyclerView.SCROLL_STATE_IDLE
        // 0 is SCROLL_STATE_IDLE, so dragging and settling both count as scrolling.
        fragment.isScrolling = newState != 0
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Distance adds up in both directions; on an 1800 px screen, the event fires once the
        // total passes 1200 px.
        AbstractPhotosFragment.totalScrollDistance += Math.abs(dy)
        if (!AbstractPhotosFragment.browseLogged &&
                AbstractPhotosFragment.totalScrollDistance > CommonUtils.getScreenHeight() * 2.0 / 3) {
            Monitor.logEvent(MonitorType.BROWSE, "browse", false,
                    fragment.getMosaicContext().label)
            AbstractPhotosFragment.browseLogged = true
        }

        super.onScrolled(recyclerView, dx, dy)
    }

}
