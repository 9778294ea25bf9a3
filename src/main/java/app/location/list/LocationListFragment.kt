/*
 * Hosts a three-column grid of locations, connecting a LocationListViewModel to a LocationAdapter
 * and opening a location route when a cell is tapped. The empty-state placeholder is shown in
 * onViewCreated and hidden only when a non-empty list arrives through the view model's LiveData.
 * Taps travel from the adapter through entrySubject to onLocationClicked, and that subscription is
 * kept in disposables. Each list update also rewrites the activity title with the item count.
 */
package app.location.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photos.ui.R
import app.space.ui2.AbsFragment
import app.location2.LocationItem
import app.analytics2.ServiceReporter
import app.router.Router
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class LocationListFragment : AbsFragment() {

    private lateinit var viewModel: LocationListViewModel
    private lateinit var homePageMonitor: ServiceReporter

    /**
     * Shared with the adapter; a PublishSubject delivers only taps made after the subscription in
     * onActivityCreated.
     */
    private val entrySubject: Subject<LocationItem> = PublishSubject.create()   // 点击地点的被观察者

    /**
     * One-argument constructor, so rows use the regular list layout.
     */
    private val adapter: LocationAdapter = LocationAdapter(entrySubject)


    override fun getContentLayoutId(): Int {
        return R.layout.location_list_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val provideViewModel = ViewModelProvider(
            this,
            spaceStore
        ).get(LocationListViewModel::class.java)
        viewModel = provideViewModel
        homePageMonitor = ServiceReporter(spaceContext)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // The empty-state message differs for shared spaces.
        if (spaceContext.isSharedSpace) {
            spaceContextHolder.setMessage2(getString(R.string.share_is_cving_share_more_photos))
        } else {
            spaceContextHolder.setMessage2(getString(R.string.general_is_cving))
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each call to
        // loadLocations also starts a new query in the view model.
        viewModel.loadLocations().observe(viewLifecycleOwner) {
            onLocationsChanged(
                it
            )
        }

        disposables.add((entrySubject.subscribe {
            onLocationClicked(it)
        }))
    }

    /**
     * Runs before onActivityCreated, so the placeholder stays visible until the first list
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        spaceContextHolder.showNow()
    }

    private fun onLocationsChanged(list: List<LocationItem>?) {
        if (list.isNullOrEmpty()) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }
        adapter.setData(list!!)

        // For example, 12 items give the base title followed by (12), and an empty list leaves the
        // bare title.
        if (list.isNotEmpty()) {
            requireActivity().title = "地点 (" + list.size + ')'
        } else {
            requireActivity().title = "地点"
        }
    }

    /**
     * Reports a click event, then opens the location route with the entry's ids copied into an
     * ArrayList for the intent extra.
     */
    private fun onLocationClicked(locationItem: LocationItem) {
        val ids = locationItem.locationIds
        homePageMonitor.reportSilently("clickOnePlaces", "in")
        val route =
            Router.navigate(this, "//photos/location", null)
        route.intent.putExtra("locationIds", ArrayList(ids))
        route.open()
    }
}
