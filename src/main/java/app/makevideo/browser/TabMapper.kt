/*
 * Turns each category into a tab whose page fragment holds that category, keeping the input order.
 */
package app.makevideo.browser

import app.effect.CategoryTemplate
import s.b.n.m1.secure.TabItem

class TabMapper {
    fun toTabs(categoryTemplates: List<CategoryTemplate>): List<TabItem> {
        return categoryTemplates.map {
            // The tab type is the category's hash code, and the name must be non-null.
            TabItem(it.hashCode(), it.name!!, EffectPageFragment().apply {
                category = it
            })
        }
    }
}
