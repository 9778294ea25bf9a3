package timon.settings

import g.l.c.k

internal object SharedInstances {
    /**
     * The default lazy is synchronized, so every thread gets one shared instance.
     */
    val lazyInstance : Lazy<k> = lazy { k() }

    fun getInstance() : k = lazyInstance.value
}
