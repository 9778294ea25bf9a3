/*
 * Routes from the activity to "//photos/location" for a tapped location group, passing its
 * location ids, copied into an ArrayList, as "locationIds".
 */
package app.search.ui

import app.router.Router
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

class OpenLocationAction(private val activity: SearchResultDetailActivity) :
    Function1<LocationGroup, Unit> {

    override fun invoke(lGroup: LocationGroup) {
        val locationIds = ArrayList(lGroup.locationIds)
        Router.buildRoute(activity, "//photos/location", null)
            .apply { intent.putExtra("locationIds", locationIds) }
            .open()
    }
}
