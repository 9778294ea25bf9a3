package app.analytics2

data class PageStay(
    val type: StayTrigger,
    val pageName: String,
) {
    companion object {
        /**
         * Shared instance; data-class equality makes any NONE PageStay with an empty name equal to
         * it.
         */
        val EMPTY = PageStay(StayTrigger.NONE, "")
    }
}
