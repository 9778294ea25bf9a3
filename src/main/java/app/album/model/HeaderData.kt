/*
 * Holds the title, optional subtitle and menu kind for an album section header. Each menu kind
 * carries the layout resource for the header's menu area, and None carries 0.
 */
package app.album.model

import androidx.annotation.LayoutRes
import tc.lorriren.R

class HeaderData(
    val title: CharSequence,
    val headerMenu: HeaderMenu,
    val subtitle: CharSequence?
) {
    /**
     * The subtitle is left out of the string form.
     */
    override fun toString(): String = "$title, $headerMenu"

    enum class HeaderMenu(@LayoutRes val layoutId: Int) {
        None(0),
        More(R.layout.item_header_menu_more_button),
        Sort(R.layout.item_header_menu_sort),
        PeopleMore(R.layout.item_header_menu_more_button_extra),
        EntityMore(R.layout.item_header_menu_more_button_extra),
        LocationMore(R.layout.item_header_menu_more_button_extra),
        MomentMore(R.layout.item_header_menu_more_button_extra)
    }
}
