/*
 * A broadcast receiver that passes connectivity-change broadcasts on to registered callbacks. The
 * companion exposes one shared, lazily created instance.
 */
package com.bytedance.upc.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.callback2.Callback

class UpcNetChangeManager :BroadcastReceiver() {
    /**
     * Callers add to this list directly. Every callback runs on each connectivity broadcast, in
     * the order it was added.
     */
    val listeners = mutableListOf<Callback>()
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val action = intent?.action ?: return
            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                listeners.forEach { it.execute() }
            }
        } catch (throwable: Throwable) {
        }
    }
    companion object {
        val lazyInstance by lazy { UpcNetChangeManager() }
    }
}
