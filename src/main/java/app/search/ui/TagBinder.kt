/*
 * Turns one tag result into a row with its cover, name and count, and makes a tap route to the
 * tag's photo page with the tag id as an extra.
 */
package app.search.ui

import android.view.View
import app.router.Router

/** Builds one category row in categoryContainer; a tap opens the tag's photos. */
class TagBinder(val fragment: SearchFragment) : Function2<Int, WrappedTag, View> {
    override fun invoke(index: Int, item: WrappedTag): View {
        val coverInfo = CoverInfo(cover = item.cover, placeholder = fragment.placeholderResId)
        // categoryContainer must be set before binding, or this throws.
        val view = fragment.createItemSetView(fragment.categoryContainer!!, coverInfo, item.tag.name, item.count)
        view.setOnClickListener {
            val route = Router.build(fragment, "//photos/tag", null)
            route.intent.putExtra("tagId", item.tag.id)
            route.open()
        }
        return view
    }
}
