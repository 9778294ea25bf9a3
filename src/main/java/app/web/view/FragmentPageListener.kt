/*
 * Passes a finished page's title to the fragment, which shows it only when no title is set yet.
 */
package app.web.view

class FragmentPageListener(private val fragment: WebPageFragment) : PageLoadListener {
    override fun onPageFinished(url: String?, title: String?) {
        WebPageFragment.setTitleIfEmpty(fragment, title)
    }
}
