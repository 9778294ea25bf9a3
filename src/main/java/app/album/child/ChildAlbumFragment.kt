/*
 * Shows the user's albums in a two-column grid and lets them sort the albums, open one, or create
 * one and add photos to it. Album lists come from AlbumSorter and are pushed into the adapter.
 * Taps in the adapter arrive through albumsSubject and end in onAlbumClicked. An empty view with a
 * publish button is shown when at most one album is present. Creating an album checks the listed
 * permissions, then opens a new-album dialog whose callback adds the picked assets and opens the
 * album. All subscriptions go into disposables.
 */
package app.album.child

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.child.viewmodel.ChildAlbumFgViewModel
import app.album.list.AlbumAdapter
import app.album.list.SortOrder
import app.album.model.AlbumItem
import app.analytics2.ServiceReporter
import app.events.Monitor
import app.prefs2.SettingsStore
import app.space.album.AlbumSorter
import app.space.ui2.AbsFragment
import app.space.ui2.EmptyViewHelper
import presentation.menu.checkable.CheckableMenuHelper
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.Logger2
import app.util3.Permissions
import app.album.action.AlbumPickerAction
import app.reminder.bubble.BubbleManager
import app.album.action.AlbumAssetActions
import app.behavior.BehaviorRecorder
import app.router.Router
import app.activity.FragmentTracker
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.CreateAlbumAndAddAssets
import cn.lorriren.standard.ui.widget.QuickPopMenu
import tc.lorriren.R

class ChildAlbumFragment : AbsFragment() {


    lateinit var mViewModel: ChildAlbumFgViewModel
    /**
     * Read by AlbumGridItemDecoration on every layout pass; it stays null when no context was
     * available.
     */
    var mAdapter: AlbumAdapter? = null
    var mRecyclerView: RecyclerView? = null
    lateinit var menuSelectStatusHelper: CheckableMenuHelper
    lateinit var homePageMonitor: ServiceReporter
    /**
     * Handed to the adapter, which emits the tapped AlbumItem here.
     */
    val albumsSubject: io.reactivex.subjects.Subject<AlbumItem> = io.reactivex.subjects.PublishSubject.create()
    /**
     * Set in onCreateView and updated by SortMenuItemClick when the order changes.
     */
    var sortLabel: TextView? = null


    override fun getContentLayoutId(): Int {
        return R.layout.layout_fragment_child_album
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProvider(this, spaceStore).get(ChildAlbumFgViewModel::class.java)
        // Has to run before spaceContext is read for the reporter below.
        ensureSpaceContext()
        homePageMonitor = ServiceReporter(spaceContext)
        this.menuSelectStatusHelper = CheckableMenuHelper(
            requireContext()
        )
        mRecyclerView = view?.findViewById(R.id.rv_album)
        mAdapter = this.context?.let { AlbumAdapter(it, albumsSubject) }
        if(mRecyclerView !=null){
            val recyclerView = mRecyclerView!!
            // The decoration treats even positions as the left column, which relies on this span
            // count of 2.
            recyclerView.layoutManager =  GridLayoutManager(recyclerView.context, 2, GridLayoutManager.VERTICAL, false)
            recyclerView.adapter = mAdapter
            recyclerView.addItemDecoration(
                AlbumGridItemDecoration(
                    this
                )
            )

            val disposable = AlbumSorter.observeAlbums(mViewModel.spaceContext)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { albums: List<AlbumItem> ->
                    this.mAdapter?.apply { this.albums = albums; notifyDataSetChanged() }

                    // A list of zero or one album counts as empty and shows the empty view. The
                    // list must contain at least two entries to hide it.
                    if (albums.size > 1) {
                        spaceContextHolder.hideNow()
                    } else {
                        spaceContextHolder.showNow()
                    }
                }
                .subscribe({ albumSummary -> this.onAlbumListChanged(albumSummary) }, { throwable -> this.logError(throwable) })

            disposables.add(disposable)
        }

        // Adapter taps are handled on the main thread, since onAlbumClicked opens routes and
        // dialogs.
        val albumsSubjectDisposable  =  albumsSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { albumItem ->
            onAlbumClicked(albumItem)
        }

        disposables.add(albumsSubjectDisposable)


        val frameLayout = view?.findViewById<FrameLayout>(R.id.frame_layout)
        val emptyStub = view?.findViewById<ViewStub>(R.id.vs_empty_view)
        // Both views are required from the layout; the !! throws if either id is missing.
        val helper = EmptyViewHelper(
            this,
            frameLayout!!,
            emptyStub!!,
            false
        )
        spaceContextHolder = helper
        val emptyView  = LayoutInflater.from(context).inflate(R.layout.empty_view_child_album_fragment,null ,false)
        val publishButton = emptyView.findViewById<Button>(R.id.btn_empty_to_publish)
        publishButton.setOnClickListener { addAssetsToAlbum() }
        helper.setCustomView2(emptyView)
        // The helper is made visible, hidden at once, and then shown after 500 ms. The album
        // subscription above can hide it again as soon as the list has more than one entry.
        helper.setVisible(true)
        helper.hideNow()
        spaceContextHolder.showDelayed(500L)
    }

    private fun onAlbumListChanged(it: List<AlbumItem>) {

    }

    private fun logError(throwable: Throwable) {
        Logger2.errorReport("ChildAlbumFragment", throwable)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // The header label starts with the label of the sort order stored in settings.
        sortLabel = root?.findViewById(R.id.tv_header_extra)
        if (sortLabel != null) {
            sortLabel?.setText(SortOrder.fromId(SettingsStore.getInstance().albumOrderStrategy).sortLabel)
        }
        if (sortLabel != null) {
            sortLabel?.setOnClickListener(View.OnClickListener { view ->
                showSortMenu(view)
            })
        }
        return root
    }

    private fun showSortMenu(
        anchoView: View
    ) {
        Monitor.logGroup01("clickSort")
        context?.let {
            val quickPopMenu = QuickPopMenu.Builder(
                it
            ).menu(R.menu.menu_album_list_fragment)
                .anchorView(anchoView)
                .setOnMenuItemClickListener(
                    SortMenuItemClick(
                        this
                    )
                )
                .build()
            // The two true flags are passed to the helper before the menu is shown, so the checked
            // item is set up first.
            menuSelectStatusHelper.setupMenu(quickPopMenu.menu, true, true)
            quickPopMenu.show()
        }

    }

    private fun onAlbumClicked(albumItem: AlbumItem) {
        Logger2.debug("ChildAlbumFragment", "click Album, albumItem = $albumItem")

        // Type 1000 does not open an album; it starts the create-and-add flow, the same as the
        // empty view's button.
        if (albumItem.type == 1000) {
            addAssetsToAlbum()
        } else {
            val albumId = albumItem.id
            Monitor.logGroup01("clickPersonal")
            // An album with id 70001 is reported as "clickFavorites" and every other id as
            // "clickPersonal". Both then open the same album route.
            if (70001L == albumId) {
                homePageMonitor.reportEvent("clickFavorites")
            } else {
                homePageMonitor.reportEvent("clickPersonal")
            }
            val route = Router.navigate(this, "//photos/album", null)
            route.intent.putExtra("albumId", albumId)
            route.open()
        }
    }

    private fun addAssetsToAlbum() {
        // The cast throws if the host activity is not a FragmentActivity.
        val activity = this.activity as FragmentActivity
        var permissionsGranted = false
        try {
            // granted only when none of the permissions is denied
            permissionsGranted = Permissions.permissions.all { permission ->
                ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (permissionsGranted) {
            val activity2: FragmentActivity = this.activity as FragmentActivity
            ensureSpaceContext()
            val spaceContext = this.spaceContext
            // Runs once the dialog has an album id and picked assets. It sends their local ids to
            // the tag relation writer, records the action, may upload local-only assets, and logs
            // counts.
            val action: (Long, List<AssetEntry>) -> Unit = { albumId: Long, assets: List<AssetEntry> ->
                run {

                    val assetIds = mutableListOf<String>()
                    for (assetEntry in assets) {
                        assetIds.add(assetEntry.asset.localId)
                    }
                    getSpaceDetector().tagRelationWriter()
                        .addToAlbum(
                            albumId,
                            assetIds
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            { result ->
                                run {
                                    // Only the first callback opens the album, and only while this
                                    // fragment is still attached. The second one just prints the
                                    // throwable.
                                    if (isAdded) openAlbum(albumId, result)
                                }
                            },
                            { throwable -> throwable.printStackTrace() }
                        )
                    BehaviorRecorder.record(CreateAlbumAndAddAssets())
                    val localOnly =
                        BubbleManager.countLocalOnly(assets)
                    // Upload is offered only when the deepMgr setting is on and at least one asset
                    // is local-only. For example, 5 assets with 2 local-only start the upload, and
                    // the log below then receives 2 and 5.
                    if (SettingsStore.getInstance().deepMgr && localOnly > 0) {
                        val it2: Context? = context
                        if (it2 != null) {
                            BubbleManager.uploadLocalOnly(
                                it2,
                                assets,
                                4,
                                getView()
                            )
                        }
                    }
                    // This runs right after the add request is started, without waiting for it to
                    // finish.
                    Monitor.logGroup44("album_add", FragmentTracker.currentName(), localOnly, assets.size, FragmentTracker.previousName())


                }
            }
            AlbumAssetActions.showNewAlbumDialog(
                activity2,
                spaceContext ,
                AlbumPickerAction(spaceContext , activity2, action)
            )
        } else {
            // Shown when any listed permission is denied or the check failed.
            CommonUtils.showToast(context, "请开启权限操作")
        }
    }

    private fun openAlbum(
        albumId: Long,
        result: Boolean
    ) {
        // Uses the same album route and albumId extra as onAlbumClicked.
        val route = Router.navigate(this, "//photos/album", null)
        route.intent.putExtra("albumId", albumId)
        route.open()
    }


}
