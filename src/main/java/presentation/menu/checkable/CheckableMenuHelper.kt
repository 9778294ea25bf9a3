/*
 * Makes menu items behave like radio groups: one checked item per group, shown by adding a colored
 * check mark to its title. setupMenu fills itemsByGroup and groupByItemId, either as one group 0
 * of root items or one group per sub-menu keyed by its parent item's id. checkedByGroup is never
 * cleared, so a forced rebuild re-applies the earlier choice. checkItem updates check flags and
 * then rewrites the titles of all tracked items.
 */
package presentation.menu.checkable

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.forEach
import app.res2.Color2

class CheckableMenuHelper(val context: Context) {
    // groupId -> item1, item2, item3, ...
    val itemsByGroup = HashMap<Int, MutableList<MenuItemEntry>>()
    // itemId -> groupId
    val groupByItemId = HashMap<Int, Int>()
    // groupId -> itemId
    val checkedByGroup = HashMap<Int, Int>()

    var initialized: Boolean = false

    /**
     * Collects the menu's items into groups and keeps one checked item per group.
     * With [singleGroup] all root items form one group.
     */
    fun setupMenu(menu: Menu, force: Boolean, singleGroup: Boolean) {
        // Builds once; force rebuilds the item maps from the current menu.
        if (initialized && !force) {
            return
        }

        // An empty or hidden menu leaves initialized false, so a later call tries again.
        if (!menu.hasVisibleItems()) {
            return
        }

        initialized = true

        itemsByGroup.clear()
        groupByItemId.clear()

        if (singleGroup) {
            // The remembered choice wins over the menu's own checked flag; otherwise the first
            // checked item is used.
            var checkedItem: Int? = checkedByGroup[0]
            menu.forEach {
                addMenuItem(0, it)
                if (checkedItem == null && it.isChecked) {
                    checkedItem = it.itemId
                }
            }
            checkItem(checkedItem)
        } else {
            menu.forEach {
                collectSubMenu(it)
            }
        }
    }

    /**
     * Collects the items of [menuItem]'s sub menu as one group, recursing into nested sub menus.
     */
    private fun collectSubMenu(menuItem: MenuItem) {
        // Only items that have a sub menu and a nonzero id start a group, and that id becomes the
        // groupId.
        if (!menuItem.hasSubMenu() || menuItem.itemId == 0) {
            return
        }

        var checkedItem: Int? = checkedByGroup[menuItem.itemId]
        val subMenu = menuItem.subMenu
        subMenu.forEach {
            if (it.hasSubMenu()) {
                collectSubMenu(it)
            } else if (!it.isCheckable) {
                if (checkedItem == null && it.isChecked) {
                    checkedItem = it.itemId
                }
                addMenuItem(menuItem.itemId, it)
            }
        }

        checkItem(checkedItem)
    }

    private fun addMenuItem(groupId: Int, menuItem: MenuItem) {
        // Reuses the group's list when it has entries, otherwise stores a new list under groupId.
        val list = itemsByGroup[groupId]?.takeIf { it.isNotEmpty() } ?: arrayListOf<MenuItemEntry>()
            .also { itemsByGroup[groupId] = it }
        // The unmarked title is saved here so later retitling always starts from it and the check
        // mark never stacks; a null title becomes "".
        list.add(MenuItemEntry(menuItem, menuItem.title ?: ""))
        groupByItemId[menuItem.itemId] = groupId
    }

    fun checkItem(itemId: Int?) {
        if (itemId == null) {
            return
        }

        // Ids not collected by setupMenu are ignored.
        val groupId = groupByItemId[itemId] ?: return
        checkedByGroup[groupId] = itemId

        // Example: group 5 holds items 11 and 12; checkItem(12) stores 5 -> 12, unchecks 11 and
        // checks 12.
        itemsByGroup[groupId]!!.forEach {
            it.menuItem.isChecked = it.menuItem.itemId == itemId
        }

        // Goes over every group, not just this one, so all checked titles get the mark and the
        // rest return to their saved titles.
        itemsByGroup.values.forEach {
            it.forEach {
                val title = it.title
                val menuItem = it.menuItem
                if (menuItem.isChecked) {
                    menuItem.title = SpannableStringBuilder(title)
                        .append("        ")
                        .append("\u221A")
                        .also {
                            // The primary color covers the whole text, title and check mark
                            // together.
                            it.setSpan(
                                ForegroundColorSpan(context.resources.getColor(app.res2.R.color.colorPrimary)), 0, it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                } else {
                    menuItem.title = title
                }
            }
        }
    }

    class MenuItemEntry(val menuItem: MenuItem, val title: CharSequence)
}
