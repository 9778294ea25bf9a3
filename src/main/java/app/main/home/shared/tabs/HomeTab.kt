package app.main.home.shared.tabs

/** A page of the home screen's tab bar. */
interface HomeTab {
    fun onTabReselected()
}
