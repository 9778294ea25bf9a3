package app.main.home.shared.tabs

import s.b.n.m1.secure.PageCallback

/**
 * A page of the home screen's tab bar. The tab presenter tells it through [PageCallback]; a hidden
 * tab gets onHiddenStateChanged(true), the tab shown gets false.
 */
interface HomeTab : PageCallback {
    fun onTabReselected()

    fun onHiddenStateChanged(enter: Boolean) {}

    override fun onVisibilityChanged(visible: Boolean) = onHiddenStateChanged(visible)

    override fun onRefresh() {}
}
