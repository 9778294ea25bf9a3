package app.search.ui

import android.view.View
import app.router.Router

/** Builds one location row in locationContainer; a tap opens the photos of its locations. */
class LocationBinder(val fragment: SearchFragment) : Function2<Int, LocationGroup, View> {
    override fun invoke(index: Int, item: LocationGroup): View {
        val coverInfo = CoverInfo(cover = item.cover, placeholder = fragment.placeholderResId)
        val view = fragment.createItemSetView(fragment.locationContainer!!, coverInfo, item.title, item.count)
        view.setOnClickListener {
            val route = Router.build(fragment, "//photos/location", null)
            route.intent.putExtra("locationIds", ArrayList(item.locationIds))
            route.open()
        }
        return view
    }
}
