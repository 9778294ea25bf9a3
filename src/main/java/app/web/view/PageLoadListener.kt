/*
 * Callback for a finished page load, which receives its URL and title, either of which may be
 * null.
 */
package app.web.view

interface PageLoadListener {
    fun onPageFinished(url: String?, title: String?)
}
