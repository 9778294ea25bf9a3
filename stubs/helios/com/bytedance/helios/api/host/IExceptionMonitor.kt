/*
 * Stand-in for the privacy-monitoring SDK's host hook (no registry serves that SDK): the host app
 * implements it to report the throwables and violations the SDK finds.
 */
package com.bytedance.helios.api.host

interface IExceptionMonitor {
    fun monitorThrowable(
        javaStack: String,
        message: String,
        logType: String,
        ensureType: String,
        threadName: String,
        checkPath: Boolean,
        customData: MutableMap<String, String>,
        filterData: MutableMap<String, String>
    )

    fun setDebugMode(debugMode: Boolean)
}
