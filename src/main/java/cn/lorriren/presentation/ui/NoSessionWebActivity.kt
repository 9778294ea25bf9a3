/*
 * Runs WebActivity with isListenerEnabled cleared and sends no extra headers on any load.
 */
package cn.lorriren.presentation.ui

import android.os.Bundle

class NoSessionWebActivity : WebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base setup already sees the cleared flag.
        isListenerEnabled = false
        super.onCreate(savedInstanceState)
    }

    override fun buildHeaders(): Map<String, String> {
        return emptyMap()
    }
}
