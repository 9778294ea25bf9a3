/*
 * Wraps a PopupMenu built by a Builder that collects a menu resource, an anchor view and a click
 * callback. build inflates the menu and show displays it. The menu property exposes the inflated
 * items so they can be changed before showing.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.MenuRes

class QuickPopMenu private constructor(private val popupMenu: PopupMenu) {
    val menu: Menu
        get() = popupMenu.menu

    class Builder(private val context: Context) {
        private var menuRes: Int? = null
        private var anchorView: View? = null
        private var onClick: ((MenuItem) -> Boolean)? = null

        fun menu(@MenuRes menuRes: Int): Builder {
            this.menuRes = menuRes
            return this
        }

        fun anchorView(view: View): Builder {
            this.anchorView = view
            return this
        }

        fun setOnMenuItemClickListener(onClick: (MenuItem) -> Boolean): Builder {
            this.onClick = onClick
            return this
        }

        fun build(): QuickPopMenu {
            // Only the menu resource is required; a missing one throws IllegalArgumentException,
            // while a null anchor is passed on as is.
            val menuRes =
                requireNotNull(this.menuRes) { "menuRes must nonnull" }

            val popupMenu = PopupMenu(context, anchorView)
            val inflater: MenuInflater = popupMenu.menuInflater
            inflater.inflate(menuRes, popupMenu.menu)
            // Without a callback the listener returns false, leaving the click unconsumed.
            popupMenu.setOnMenuItemClickListener { onClick?.invoke(it) ?: false }
            return QuickPopMenu(popupMenu)
        }
    }

    fun show() = popupMenu.show()
}
