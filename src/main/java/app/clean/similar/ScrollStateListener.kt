/*
 * Tells the host's bottom view subject whether the list has come to rest: true on entering the
 * idle state, false on dragging or settling.
 */
package app.clean.similar

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(private val host: SimilarCleanFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        host.bottomViewSubject.onNext(newState == RecyclerView.SCROLL_STATE_IDLE)
    }
}
