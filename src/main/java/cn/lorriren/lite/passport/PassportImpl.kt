package cn.lorriren.lite.passport

import app.auth.ui.SpanListenerHolder

/**
 * The sign-in state the app keeps between pages.
 */
object PassportImpl {
    /** Drops the pending platform authorisation once a sign-in has finished. */
    fun clearLoginState() {
        SpanListenerHolder.listener = null
    }
}
