package app.core.ui.monitor

import app.util3.Logger2

/**
 * Keeps the pages open in each space: BaseActivity registers a page when it is created in a space
 * and drops it when it is destroyed.
 */
object AppLogger {
    private val pages = HashMap<Long, MutableSet<String>>()

    @JvmStatic
    @Synchronized
    fun onActivityCreated(spaceId: Long, page: String) {
        pages.getOrPut(spaceId) { LinkedHashSet() }.add(page)
        Logger2.debug("AppLogger", "space $spaceId open: $page")
    }

    @JvmStatic
    @Synchronized
    fun onActivityDestroyed(spaceId: Long, page: String) {
        val open = pages[spaceId] ?: return
        open.remove(page)
        if (open.isEmpty()) {
            pages.remove(spaceId)
        }
        Logger2.debug("AppLogger", "space $spaceId closed: $page")
    }
}
