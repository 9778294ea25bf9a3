/*
 * Abstract JsbEvent store whose implementation is published through the static nullable INSTANCE,
 * which callers must null-check first.
 */
package com.bytedance.helios.api.consumer

abstract class JsbEventFetcher {
    companion object {
        const val TAG = "JsbEventFetcher"

        @JvmStatic
        var INSTANCE: JsbEventFetcher? = null
    }
    /**
     * 获取 JSB 事件列表
     */
    abstract fun getJsbEvents(): List<JsbEvent>

    /**
     * 加入新的 JsbEvent
     */
    abstract fun addJsbEvent(jsbEvent: JsbEvent)
}
