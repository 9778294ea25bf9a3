/*
 * Shows a space's photo and album tabs, with an asset filter button and a settings menu. onCreate
 * builds the tab list from the space type. onActivityCreated wraps that list in a
 * SpaceTabController, binds the filter views once per view lifetime and selects the tab index
 * taken from the arguments. The filter button is visible only while the photo tab is selected, and
 * a click on it hands the photo fragment a callback that swaps the plain filter icon for a status
 * label. onDestroyView clears both initialized flags, so the next view is set up again.
 */
package s.b.n.m1.secure

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.album.list.AlbumListFragment
import app.events.Monitor
import app.home.ResourceIds
import app.monitor2.DebugLogger
import app.photo.viewmodel.AbstractPhotosFragment
import app.privacy.PrivacyPhotoFragment
import app.space.SpaceContext
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import tc.lorriren.R
import io.reactivex.disposables.CompositeDisposable

class SecureFragment : AbsFragment() {
    /**
     * Built in onCreate; it is empty for every space type except PRIVACY, so other spaces get no
     * tabs.
     */
    private lateinit var tabFragments: Array<TabItem>
    private var tabAdapter: SpaceTabController? = null
    /**
     * True once the current view's filter views are bound and its tabs are set up; reset in
     * onDestroyView.
     */
    private var initialized = false
    private lateinit var pageHelper: PageHelper
    private var filterButton: View? = null
    private var filterImage: View? = null
    private var filterButtonWithText: View? = null
    private var filterStatus: TextView? = null

    private val disposables4 = CompositeDisposable()

    override fun getContentLayoutId(): Int {
        return R.layout.secure_personal_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created here and not in onCreate because the controller's init dereferences
        // fragment.activity and setupTabs needs this fragment's view. The callback receives a tab
        // type, not an index.
        tabAdapter = SpaceTabController(this, tabFragments) { tabType ->
            if (tabType == TabItem.PHOTO_TAB) {
                filterButton?.visibility = View.VISIBLE
            } else {
                filterButton?.visibility = View.GONE
            }
        }
        if (initialized) {
            Logger2.debug("SecureFragment", "view inited, skip init view")
        } else {
            filterButton = view?.findViewById(ResourceIds.btn_asset_filter)
            filterImage = view?.findViewById(ResourceIds.img_asset_filter)
            filterButtonWithText = view?.findViewById(ResourceIds.btn_asset_filter_with_text)
            filterStatus = view?.findViewById(ResourceIds.filter_status)
            // The layout must contain this button, because the non-null assertion throws
            // otherwise.
            filterButton!!.setOnClickListener {
                onFilterClicked(it)
            }
            tabAdapter!!.setupTabs()
            initialized = true
        }
        // Requires arguments to be set. The index defaults to 0 when the key is absent, and
        // selectTab ignores any index outside the tab range.
        val selectIndex = arguments?.getInt(EXTRA_TAB_INDEX, 0)
        tabAdapter?.selectTab(selectIndex!!)
    }


    /**
     * Acts only when the photo tab holds an attached AbstractPhotosFragment; the filter callback
     * is installed again on every click, before the filter is shown.
     */
    private fun onFilterClicked(view: View) {
        tabAdapter?.apply {
            val tab = findTabByType(TabItem.PHOTO_TAB)
            val fragment = tab?.fragment
            if (fragment is AbstractPhotosFragment && fragment.isAdded) {
                fragment.setFilterChangedCallback { config ->
                    if (config.selected != config.checked) { // filter apply
                        filterImage!!.visibility = View.GONE
                        filterButtonWithText!!.visibility = View.VISIBLE
                        val statusTextId = if (config.selected == true) {
                            R.string.general_cloud_status
                        } else if (config.checked == true) {
                            R.string.general_local_status
                        } else {
                            Logger2.errorMsg("SecureFragment", "unreachable state")
                            R.string.general_cloud_status
                        }
                        filterStatus!!.setText(statusTextId)
                    } else {
                        filterImage!!.visibility = View.VISIBLE
                        filterButtonWithText!!.visibility = View.GONE
                    }
                }
                fragment.showAssetFilter()
                Monitor.logGroup02("enter", "secure")
            }
        }
    }

    /**
     * The tabs must exist before onActivityCreated passes them to the controller; pageHelper is
     * read again later by the menu methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.trace("SecureFragment.onCreate")
        pageHelper = PageHelper(this as SpaceContextWrapperApi)
        // Only spaces whose settings can be edited get an options menu.
        if (pageHelper.spaceContext.canEditSettings()) {
            setHasOptionsMenu(true)
        }
        pageHelper.apply {
            tabFragments = when (spaceContext.spaceType) {
                SpaceContext.SpaceType.PRIVACY -> {
                    // The photo tab is given SpaceContext.mySpace() as its argument, while the
                    // album tab receives this page's own spaceContext.
                    val photoFragment = PrivacyPhotoFragment().apply {
                        val arguments = Bundle().apply {
                            putSerializable(
                                "space_context",
                                SpaceContext.mySpace()
                            )
                        }
                        this.arguments = arguments
                    }
                    val albumsFragment: AlbumListFragment = AlbumListFragment()
                    albumsFragment.setSpaceContext(spaceContext)
                    arrayOf(
                        TabItem(TabItem.PHOTO_TAB, "\u7167\u7247", photoFragment),
                        TabItem(TabItem.ALBUM_TAB, "\u76f8\u518c", albumsFragment),
                    )
                }

                else -> {
                    arrayOf()
                }
            }
        }
        DebugLogger.trace("SecureFragment.onCreate.end")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val pageHelper = pageHelper
        if (pageHelper.spaceContext.canEditSettings()) {
            inflater.inflate(R.menu.menu_secure_setting, menu)
        }
        return
    }

    override fun onDestroy() {
        disposables4.dispose()
        super.onDestroy()
    }

    /**
     * Clearing both flags makes the next onActivityCreated bind the new view's filter views and
     * call setupTabs, instead of skipping them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        initialized = false
        tabAdapter?.initialized = false
    }

    /**
     * The superclass is asked first. The settings item counts as handled even when no navigator
     * delegate is set and nothing opens.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (super.onOptionsItemSelected(item)) {
            return true
        }
        val pageHelper = pageHelper
        context!!
        if (item.itemId == R.id.secure_setting) {
            SpaceNavigatorProxy.delegate?.openSecureSetting(pageHelper.spaceContextWrapper)
            return true
        }
        return false
    }

    override fun getSceneName(): String {
        return "SecureFragment"
    }

    companion object {
        /**
         * Arguments key that holds the tab index selected when the activity is created.
         */
        private const val EXTRA_TAB_INDEX = "extra_key_tab_index"
    }
}
