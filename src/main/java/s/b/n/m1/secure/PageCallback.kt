/*
 * Callbacks a page receives on visibility changes and on refresh requests.
 */
package s.b.n.m1.secure

interface PageCallback {
    fun onVisibilityChanged(visible: Boolean)
    fun onRefresh()
}
