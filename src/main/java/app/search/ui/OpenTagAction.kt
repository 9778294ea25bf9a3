/*
 * Opens the tag screen for a tapped tag by routing from the activity to "//photos/tag" with the
 * tag's id as "tagId".
 */
package app.search.ui

import app.router.Router
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

class OpenTagAction(private val activity: SearchResultDetailActivity) :
    Function1<WrappedTag, Unit> {
    override fun invoke(tag: WrappedTag) {
        val tagId = tag.tag.id
        Router.buildRoute(activity, "//photos/tag", null)
            .apply { intent.putExtra("tagId", tagId) }
            .open()
    }
}
