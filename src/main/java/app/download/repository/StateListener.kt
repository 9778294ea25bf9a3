/*
 * Callback contract reporting a changed download item, both arguments nullable.
 */
package app.download.repository

import app.download3.DownloadItem

interface StateListener {
    fun onStateChanged(entity: DownloadItem?, message: String?)
}
