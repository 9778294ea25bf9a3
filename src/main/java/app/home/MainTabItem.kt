/*
 * Holds one main-screen tab's id, position, title, fragment and selection flag, and compares and
 * hashes tabs by id alone.
 */
package app.home

import androidx.fragment.app.Fragment

class MainTabItem(val id: Long, val position: Int, var title: String, val fragment: Fragment, var
selected: Boolean = false) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        val tab = other as MainTabItem
        // Two tabs with the same id are equal even if their titles or fragments differ.
        return tab.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
