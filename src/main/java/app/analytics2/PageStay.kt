/*
 * Pairs a StayTrigger with a page name; EMPTY is one shared instance with StayTrigger.NONE.
 */
package app.analytics2

data class PageStay(
    @JvmField val type: StayTrigger,
    @JvmField val pageName: String,
) {
    companion object {
        @JvmField
        val EMPTY = PageStay(StayTrigger.NONE, "")
    }
}
