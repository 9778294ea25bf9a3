/*
 * Renders search results as six sections: a photo grid and lists for people, albums, moments,
 * categories and locations. onActivityCreated looks up every view, prepares the empty state and
 * observes viewModel.results. Each emitted value clears all containers and rebuilds every section,
 * so the screen reflects only the latest result. search() pushes text into the view model, which
 * later emits through that observer. List sections go through bindResultSection, which asks an
 * item factory for the first three rows and shows the "all" button and arrow only when more exist,
 * while getBounds tells preview transitions where a shown photo sits on screen.
 */
package app.search.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.asset.query.SectionType
import app.events.Monitor
import app.glide.asset.ImageLoader2
import app.res.color.util.DisplayUtils
import app.home.ResourceIds
import app.preview.detail.BoundsProvider
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.mosaic.MediaView
import cn.lorriren.standard.ui.widget.SimpleGridLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

/**
 * Serves as the BoundsProvider for AssetEntry and is also passed as the item callback of the asset
 * picker opened from the grid.
 */
class SearchFragment : AbsFragment(), BoundsProvider<AssetEntry> {


    /**
     * Every view field starts null and is filled in onActivityCreated; uses go through ?. so a
     * view absent from the layout just skips its part.
     */
    var photoCountView: TextView? = null
    var allPhotoButton: View? = null
    var allPeopleButton: View? = null
    var allAlbumButton: View? = null
    var allMomentButton: View? = null

    var allCategoryButton: View? = null
    var allLocationsButton: View? = null

    /**
     * Arrows sit beside the "all" buttons and follow the same rule: shown only when a section
     * holds more results than it displays.
     */
    var photoArrow: View? = null
    var peopleArrow: View? = null
    var albumArrow: View? = null
    var momentArrow: View? = null

    var categoryArrow: View? = null
    var locationArrow: View? = null

    /**
     * Containers are emptied and refilled on every result; photoGrid holds the MediaView tiles
     * that getBounds searches.
     */
    var photoGrid: SimpleGridLayout? = null
    var peopleContainer: LinearLayout? = null
    var albumContainer: LinearLayout? = null
    var momentContainer: LinearLayout? = null

    var categoryContainer: LinearLayout? = null
    var locationContainer: LinearLayout? = null

    /**
     * Each Group shows or hides all views of one section together.
     */
    var photoResultGroup: Group? = null
    var peopleResultGroup: Group? = null
    var albumResultGroup: Group? = null
    var momentResultGroup: Group? = null

    var categoryResultGroup: Group? = null
    var locationResultGroup: Group? = null

    /**
     * Assigned in onActivityCreated; search() uses it, so search() must not run before that.
     */
    lateinit var viewModel: SearchViewModel
    override fun getContentLayoutId(): Int = R.layout.search_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment with spaceStore as the factory, so the same SearchViewModel is
        // returned for the fragment's lifetime even when its view is rebuilt.
        viewModel = ViewModelProvider(this, spaceStore).get(SearchViewModel::class.java)

        photoCountView = view?.findViewById(ResourceIds.title_photo_count)
        allPhotoButton = view?.findViewById(ResourceIds.btn_all_photo)
        allPeopleButton = view?.findViewById(ResourceIds.btn_all_people)
        allAlbumButton = view?.findViewById(ResourceIds.btn_all_album)
        allMomentButton = view?.findViewById(ResourceIds.btn_all_moment)
        allCategoryButton = view?.findViewById(ResourceIds.btn_all_category)
        allLocationsButton = view?.findViewById(ResourceIds.btn_all_locations)

        photoArrow = view?.findViewById(ResourceIds.ic_arrow_photo)
        peopleArrow = view?.findViewById(ResourceIds.ic_arrow_people)
        albumArrow = view?.findViewById(ResourceIds.ic_arrow_album)
        momentArrow = view?.findViewById(ResourceIds.ic_arrow_moment)
        categoryArrow = view?.findViewById(ResourceIds.ic_arrow_category)
        locationArrow = view?.findViewById(ResourceIds.ic_arrow_locations)

        photoGrid = view?.findViewById(ResourceIds.grid_photos)
        peopleContainer = view?.findViewById(ResourceIds.ll_peoples)
        albumContainer = view?.findViewById(ResourceIds.ll_albums)
        momentContainer = view?.findViewById(ResourceIds.ll_moments)

        categoryContainer = view?.findViewById(ResourceIds.ll_categories)
        locationContainer = view?.findViewById(ResourceIds.ll_locations)

        photoResultGroup = view?.findViewById(ResourceIds.group_photo_result)
        peopleResultGroup = view?.findViewById(ResourceIds.group_people_result)
        albumResultGroup = view?.findViewById(ResourceIds.group_album_result)
        momentResultGroup = view?.findViewById(ResourceIds.group_moment_result)

        categoryResultGroup = view?.findViewById(ResourceIds.group_category_result)
        locationResultGroup = view?.findViewById(ResourceIds.group_location_result)

        // The empty-state message and image are set once and hidden; only a result with all six
        // collections empty shows them.
        spaceContextHolder.setMessage2(getString(R.string.search_result_empty))
        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        spaceContextHolder.hideNow()

        viewModel.results.removeObservers(this)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // callback does not write to views that are gone.
        viewModel.results.observe(viewLifecycleOwner, Observer { result ->
            if (result == null) {
                return@Observer
            }
            if (result.hasValue()) {
                val searchResult: SearchCriteria = result.value!!
                // Logs whether any of the six collections has entries, the same test that decides
                // the empty state below.
                Monitor.logGroup05(
                    "result",
                    !searchResult.assetEntries.isEmpty() || !searchResult.albums.isEmpty() || !searchResult.peoples.isEmpty() || !searchResult.categories.isEmpty() || !searchResult.locations.isEmpty() || !searchResult.moments.isEmpty()
                )
                // One non-empty collection is enough to hide the empty state; for example a single
                // matching album with no photos hides it.
                if (!searchResult.assetEntries.isEmpty() || !searchResult.albums.isEmpty() || !searchResult.peoples.isEmpty() || !searchResult.categories.isEmpty() || !searchResult.locations.isEmpty() || !searchResult.moments.isEmpty()) {
                    spaceContextHolder.hideNow()
                } else {
                    spaceContextHolder.showNow()
                }
                // Clearing every container first keeps a new search from appending rows to the
                // previous one's.
                photoGrid?.removeAllViews()
                peopleContainer?.removeAllViews()
                albumContainer?.removeAllViews()
                momentContainer?.removeAllViews()
                categoryContainer?.removeAllViews()
                locationContainer?.removeAllViews()

                if (searchResult.assetEntries.isNotEmpty()) {
                    photoResultGroup?.visibility = View.VISIBLE
                    photoCountView?.text =
                        getString(R.string.search_photo_count, searchResult.assetEntries.size)
                    val grid = photoGrid
                    if (grid != null) {
                        val assetEntries: Collection<AssetEntry> = searchResult.assetEntries
                        // Only the first 8 entries get tiles, but the count text and the click
                        // handler use the full collection: with 20 matches the grid shows 8 tiles,
                        // the count text is built from 20, and tapping any tile opens the picker
                        // over all 20.
                        assetEntries.run {
                            assetEntries.asIterable().take(8)
                        }.forEachIndexed { index, assetEntry ->
                            val assetView = MediaView(requireContext())
                            assetView.assetEntry = assetEntry
                            assetView.setOnClickListener {
                                openAssetPicker(this, it, assetEntry, assetEntries)
                            }
                            // Width 0, with margins of 4 and 2 given in raw pixels rather than dp.
                            assetView.layoutParams =
                                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .also {
                                        it.bottomMargin = 4
                                        it.leftMargin = 2;
                                        it.rightMargin = 2
                                    }
                            grid.addItemView(assetView)
                        }
                    }

                    // The "all" button and arrow appear only past 8 photos: 9 shows them, 8 hides
                    // them, matching the tile limit above.
                    updateVisibility(allPhotoButton, 8, searchResult.assetEntries.size)
                    updateVisibility(photoArrow, 8, searchResult.assetEntries.size)
                    // Opens the full list of matched assets for this result's keyword.
                    allPhotoButton?.setOnClickListener {
                        openSearchResults(this, it, searchResult)
                    }
                } else {
                    photoResultGroup?.visibility = View.GONE
                }

                // Each section gets its own click handler for the "all" button and arrow, plus a
                // factory that builds one row per shown item.
                val viewClick = SearchTextClickHandler(this, searchResult)
                bindResultSection(
                    allPeopleButton,
                    peopleArrow,
                    peopleResultGroup,
                    searchResult.peoples,
                    viewClick,
                    SearchPeopleItemFactory(this)
                )
                bindResultSection(
                    allAlbumButton,
                    albumArrow,
                    albumResultGroup,
                    searchResult.albums,
                    AlbumSearchClick(this, searchResult),
                    AlbumBinder(this)
                )
                bindResultSection(
                    allMomentButton,
                    momentArrow,
                    momentResultGroup,
                    searchResult.moments,
                    MomentSearchClick(this, searchResult),
                    MomentBinder(this)
                )
                bindResultSection(
                    allCategoryButton,
                    categoryArrow,
                    categoryResultGroup,
                    searchResult.categories,
                    PeopleSearchClick(this, searchResult),
                    TagBinder(this)
                )
                bindResultSection(
                    allLocationsButton,
                    locationArrow,
                    locationResultGroup,
                    searchResult.locations,
                    LocationSearchClick(this, searchResult),
                    LocationBinder(this)
                )
            } else {
                // On error the failure is only logged; the containers and empty state keep their
                // previous state.
                val error = result.error
                Logger2.errorMsg(
                    TAG,
                    "search failed because ${error?.message}"
                )
            }
        })
        // Building the location use case starts loading the space's locations.
        spaceDetector.locationUseCase()
    }

    /**
     * Finds the grid tile whose assetEntry equals obj and returns its rectangle in screen
     * coordinates; only the first 8 results have tiles, so any other entry falls back to the
     * centre rect below.
     */
    override fun getBounds(obj: AssetEntry): Rect {
        val mediaView = photoGrid?.listAllItemViews()?.filterIsInstance(MediaView::class.java)
            ?.firstOrNull { it.assetEntry == obj }

        if (mediaView != null) {
            // getLocationOnScreen fills x then y of the tile's top-left corner.
            val loc = IntArray(2)
            mediaView.getLocationOnScreen(loc)
            val left = loc[0]
            val top = loc[1]
            return Rect(left, top, left + mediaView.width, top + mediaView.height)
        }
        // The fallback is a 1×1 rect at the screen centre; on a 1080×2340 screen that is left 540,
        // top 1170, right 541, bottom 1171.
        val bounds = Rect()
        val w: Int = CommonUtils.getScreenWidth()
        val h: Int = CommonUtils.getScreenHeight()
        bounds.left = w / 2
        bounds.right = bounds.left + 1
        bounds.top = h / 2
        bounds.bottom = bounds.top + 1
        return bounds
    }

    /**
     * Inflates one result row, fills cover, title, optional subtitle and count, then adds it to
     * parent followed by a 0.5dp divider, so each call adds two children; the row is returned so
     * callers can attach a click listener.
     */
    fun createItemSetView(
        parent: ViewGroup,
        coverInfo: CoverInfo,
        title: String,
        count: Int,
        subTitle: String? = null
    ): View {
        val view =
            layoutInflater.inflate(R.layout.layout_search_item_set, parent, false)

        val cover = view.findViewById<ImageView>(R.id.cover)
        val titleView = view.findViewById<TextView>(butterknife.R.id.title)
        val subTitleView = view.findViewById<TextView>(R.id.sub_title)
        val countView = view.findViewById<TextView>(R.id.count)

        // The cover source is chosen in order: uri, then the cover model, then the placeholder
        // resource when its id is positive; with none of them nothing is loaded into the
        // ImageView.
        val requestManager =
            if (coverInfo.uri != null) Glide.with(this).load(coverInfo.uri)
            else if (coverInfo.cover != null) Glide.with(this)
                .load(coverInfo.cover)
            else if (coverInfo.placeholder > 0) Glide.with(this)
                .load(coverInfo.placeholder)
            else null

        // circleCover gives a circular crop; otherwise the image is center-cropped with 6dp
        // rounded corners converted to pixels.
        val options = if (coverInfo.circleCover) {
            ImageLoader2.defaultOptions()
                .transform(CircleCrop())
        } else {
            ImageLoader2.defaultOptions()
                .transform(
                    CenterCrop(), RoundedCorners(
                        CommonUtils.dpToPxFloat(context, 6f).toInt()
                    )
                )
        }

        requestManager?.apply(options)?.into(cover)

        titleView.text = title
        // The subtitle view is GONE when subTitle is null or empty, so it takes no space in such
        // rows.
        if (!subTitle.isNullOrEmpty()) {
            subTitleView.visibility = View.VISIBLE
            subTitleView.text = subTitle
        } else {
            subTitleView.visibility = View.GONE
        }
        countView.text = count.toString()

        parent.addView(view)

        val divider = View(context)
        divider.setBackgroundColor(resources.getColor(R.color.colorDivider))
        parent.addView(
            divider,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPxFloat(context, 0.5f).toInt()
            )
        )
        return view
    }

    /**
     * Fills one list section: hides its group when items is null or empty, otherwise calls
     * itemViewCreator for at most the first three items with their index, wires the "all" button
     * and arrow to the same itemClick, and shows those two only when more than three items exist.
     */
    fun <T> bindResultSection(
        allButton: View?,
        arrow: View?,
        resultGroup: Group?,
        items: Collection<T>?,
        itemClick: ((View) -> Unit)?,
        itemViewCreator: Function2<Int, T, View>
    ) {
        if (items.isNullOrEmpty()) {
            resultGroup?.visibility = View.GONE
        } else {
            resultGroup?.visibility = View.VISIBLE
            // The returned view is ignored, so the factory has to add its row to the container
            // itself, as createItemSetView does.
            items.asIterable().take(3).forEachIndexed { index, t ->
                itemViewCreator.invoke(index, t)
            }
            allButton?.setOnClickListener {
                itemClick?.invoke(it)
            }
            arrow?.setOnClickListener {
                itemClick?.invoke(it)
            }
            // With 5 items three rows show and the button and arrow are visible; with exactly 3
            // they are GONE.
            updateVisibility(allButton, 3, items.size)
            updateVisibility(arrow, 3, items.size)
        }
    }

    /**
     * Visible only when count is strictly greater than min, since the first min items are already
     * on screen.
     */
    fun updateVisibility(view: View?, min: Int, count: Int) {
        if (count > min) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Ignored with a log line when the fragment is not attached; otherwise the text goes to the
     * view model and the keyboard is hidden, and results arrive later through the observer set up
     * in onActivityCreated.
     */
    fun search(text: String) {
        if (!isAdded) {
            Logger2.errorMsg(TAG, "fragment is not added")
            return
        }
        viewModel.search(text)
        DisplayUtils.toggleKeyboard(context, view, false)
    }

    companion object {

        private const val TAG = "SearchFragment"

        /**
         * Opens a search-section loader dialog for the fragment's space, starting at the tapped
         * entry and holding the whole result list as a List copy, with the fragment as item
         * callback.
         */
        private fun openAssetPicker(
            fragment: SearchFragment,
            v: View,
            assetEntry: AssetEntry,
            assetEntries: Collection<AssetEntry>
        ) {
            val sessionAdapterFactory = CommonUtils.getComponent()

            val entries = assetEntries.asIterable().toList()
            val df =
                sessionAdapterFactory.createLoader(SectionType.search, (fragment as SpaceContextWrapperApi).spaceContext)
            df.setEntryId(assetEntry.id)
            df.assetEntries = entries
            df.itemCallback = fragment

            // The dialog is shown only while the activity exists and is neither finishing nor
            // destroyed; otherwise the tap does nothing.
            if (fragment.activity == null || fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed) {
                return
            }

            df.show(fragment.requireActivity().supportFragmentManager, df.tag)

        }

        /**
         * Opens the assets matched by this result, passing the keyword and the localIds of all
         * matched entries, not just the 8 tiles; nothing happens when no navigator delegate is
         * set.
         */
        private fun openSearchResults(fragment: SearchFragment, v: View, searchResult: SearchCriteria) {
            val keyword = searchResult.textToSearch
            val localIds = searchResult.assetEntries.map { it.asset.localId }
            SpaceNavigatorProxy.delegate?.openSpecifyAssets(fragment, keyword, localIds, false)
        }
    }

    val placeholderResId: Int = R.drawable.ic_album_holder_padding
}
