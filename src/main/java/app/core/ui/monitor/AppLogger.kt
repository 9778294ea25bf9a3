package app.core.ui.monitor

import app.util3.Logger2
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps what holds each space open: BaseActivity registers a page when it is created in a space
 * and drops it when it is destroyed, and a running service enables and disables itself by name.
 * A space is alive while anything holds it; each change of a space's state is published.
 */
object AppLogger {
    private val pages = HashMap<Long, MutableSet<String>>()

    @JvmField
    val spaceInfos: MutableMap<Long, SpaceInfo> = ConcurrentHashMap()

    @JvmField
    val spaceStateChanges: PublishSubject<SpaceInfo> = PublishSubject.create()

    @JvmStatic
    fun onActivityCreated(spaceId: Long, page: String) {
        enable(spaceId, page)
        Logger2.debug("AppLogger", "space $spaceId open: $page")
    }

    @JvmStatic
    fun onActivityDestroyed(spaceId: Long, page: String) {
        disable(spaceId, page)
        Logger2.debug("AppLogger", "space $spaceId closed: $page")
    }

    @JvmStatic
    fun enable(spaceId: Long, name: String) {
        synchronized(this) {
            val changed = pages.getOrPut(spaceId) { LinkedHashSet() }.add(name) && pages[spaceId]!!.size == 1
            if (changed) publish(spaceId, true)
        }
    }

    @JvmStatic
    fun disable(spaceId: Long, name: String) {
        synchronized(this) {
            val open = pages[spaceId]
            if (open != null && open.remove(name) && open.isEmpty()) {
                pages.remove(spaceId)
                publish(spaceId, false)
            }
        }
    }

    private fun publish(spaceId: Long, alive: Boolean) {
        val info = SpaceInfo(spaceId, alive)
        spaceInfos[spaceId] = info
        spaceStateChanges.onNext(info)
    }
}
