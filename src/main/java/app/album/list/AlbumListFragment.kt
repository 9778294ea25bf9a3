/*
 * Album tab screen that fills fixed slots of one RecyclerView from two streams, albums and media
 * categories, and routes clicks to album, people and category pages. onActivityCreated creates the
 * view model, reporter and menu helper, then initView wires the adapter and the LiveData
 * observers. subscribeWhenVisible builds the Rx pipelines that feed the view model. Those
 * pipelines live in mViewModel.disposables3, which is cleared when the fragment becomes invisible
 * or its view is destroyed. Whether settings can be edited decides the album source, whether
 * categories load and whether the options menu stays.
 */
package app.album.list

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.album.model.AlbumItem
import app.album.model.HeaderData.HeaderMenu
import app.analytics2.PageStay
import app.analytics2.ServiceReporter
import app.analytics2.StayTrigger
import app.album.action.AlbumAssetActions
import app.album.action.AlbumPickerAction
import app.location2.MediaItem
import presentation.menu.checkable.CheckableMenuHelper
import app.people.ui.PeoplesFragment
import app.main.lite.ui.album.AlbumListAdapter
import app.router.Router
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import app.util3.Permissions
import app.util.executor.ExecutorHolder
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import cn.lorriren.standard.ui.widget.IScrollableFragment
import cn.lorriren.standard.ui.widget.QuickPopMenu
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import app.util2.z_2
import tc.lorriren.R
import java.util.concurrent.TimeUnit

class AlbumListFragment : AbsFragment(), IScrollableFragment {

    override fun createSceneConfig(): PageStay {
        return PageStay(StayTrigger.ON_PAUSE, "tab_album")
    }

    private val logTag = "AlbumListFragment"

    /**
     * Created in initView. updateAlbums and updateCategories overwrite entries of its items list
     * in place.
     */
    private lateinit var adapter: AlbumListAdapter
    /**
     * Assigned in onActivityCreated. initView and subscribeWhenVisible both read it, so neither
     * may run before that assignment.
     */
    lateinit var mViewModel: AlbumListViewModel

    private var albumRecyclerView: RecyclerView? = null
    private var scrollView: BannerNestedScrollView? = null
    lateinit var homePageMonitor: ServiceReporter

    lateinit var menuSelectStatusHelper: CheckableMenuHelper

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist before initView runs, because initView observes its LiveData.
        mViewModel = ViewModelProvider(this, spaceStore).get(
            AlbumListViewModel::class.java
        )
        homePageMonitor = ServiceReporter(spaceContext)
        menuSelectStatusHelper = CheckableMenuHelper(requireContext())
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both arguments writes happen before super.onCreate. When both checks pass, the second
        // write wins and 10014 is stored. If arguments is null, nothing is written.
        ensureSpaceContext()
        if (spaceContext.isFirstCreate) {
            arguments?.putInt("key_fragment_extra", 10013)
        }
        if (spaceContext.canEditSettings()) {
            arguments?.putInt("key_fragment_extra", 10014)
        }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // A space whose settings can't be edited gets an empty options menu. onPrepareOptionsMenu
        // clears it again each time the menu is prepared.
        if (!spaceContext.canEditSettings()) {
            menu.clear()
        }
    }

    override fun onDestroyView() {
        // clear() disposes the pipelines but leaves the container usable, so a later
        // subscribeWhenVisible can add new ones.
        mViewModel.disposables3.clear()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (!spaceContext.canEditSettings()) {
            menu.clear()
        }
    }

    override fun registerBus() {
    }

    override fun scrollToTop() {
        // Nothing scrolls once the fragment is detached. Either nullable view is skipped if
        // initView found no match for it.
        if (isDetached) {
            return
        }
        scrollView?.smoothScrollTo(0, 0)
        albumRecyclerView?.smoothScrollToPosition(0)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()

        // Local-only or editable spaces observe current albums only. Any other space also gets
        // deleted albums.
        val albumSource = if (mViewModel.spaceContext.isLocalOnly() || mViewModel.spaceContext.canEditSettings()){
            mViewModel.albums.observeAlbums()
        } else{
            mViewModel.albums.observeAlbumsWithDeleted()
        }

        mViewModel.disposables3.add(
            albumSource.let {
                // combineLatest emits only after both sources have emitted once. Because the tag
                // map is debounced, a burst of tag changes gives one value 5 seconds after the
                // last change, and the first album list also waits for that.
                Observable.combineLatest(
                    mViewModel.tagRepository.observeTagAssetMap().debounce(5, TimeUnit.SECONDS),
                    it,
                    BiFunction(mViewModel::copyAlbums)
                )
            }
                .subscribeOn(ExecutorHolder.getExecutor())
                .map(mViewModel::loadAlbums)
                .doOnNext(mViewModel::resortAfterLoad)
                .subscribe(
                    mViewModel::consumeAlbums,
                    Consumer { mViewModel::logLoadError.invoke(it) }
                )
        )

        // Categories load under the same condition that picks the album source above.
        if (mViewModel.spaceContext.isLocalOnly() || mViewModel.spaceContext.canEditSettings()) {
            mViewModel.disposables3.add(
                Flowable.fromArray(*AlbumListViewModel.CATEGORIES)
                    .filter { category: MediaItem ->
                        mViewModel.isVisibleAlbum(
                            category
                        )
                    }
                    .toList()
                    .map(mViewModel::toCategoryState)
                    .map { mViewModel.buildCategoryItems(it) }
                    .toFlowable()
                    .doOnNext { mViewModel.postCategories(it) }
                    .subscribe(
                        Consumer { mViewModel.consumeCategories(it) },
                        Consumer { t -> mViewModel.logError(t) })
            )
        }
        // Reported every time the fragment becomes visible, not only on first entry.
        homePageMonitor.reportSilently("enter")
    }

    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
        // Pairs with subscribeWhenVisible so pipelines don't pile up across visibility changes.
        mViewModel.disposables3.clear()
    }

    private fun initView() {
        scrollView = view?.findViewById(ResourceIds.scroll_view)
        albumRecyclerView = view?.findViewById(ResourceIds.album_recycler_view)

        // headerMenuListener is a property set at construction, so it is ready when the adapter
        // takes it.
        adapter = AlbumListAdapter(headerMenuListener, spaceContext)
        val lm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        lm.setAutoMeasureEnabled(true)
        view!!.findViewById<RecyclerView>(ResourceIds.rv_album_list).layoutManager = lm
        view!!.findViewById<RecyclerView>(ResourceIds.rv_album_list).adapter = adapter
        // With no item animator, the in-place slot replacements in updateAlbums and
        // updateCategories redraw without change animations.
        view!!.findViewById<RecyclerView>(ResourceIds.rv_album_list).itemAnimator = null
        // Item spacing is 10 dp converted to pixels, for example 30 px at a display density of 3.
        view!!.findViewById<RecyclerView>(ResourceIds.rv_album_list)
            .addItemDecoration(
                AlbumItemDecoration(
                    DisplayUtils.dpToPx(
                        requireContext(),
                        10F
                    )
                )
            )
        // Click handlers run on the main thread because they start navigation. These subscriptions
        // go to disposables, not disposables3, so visibility changes don't cancel them.
        adapter.albumClicks.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAlbumClick).apply { disposables.add(this) }
        adapter.peopleClicks.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPeopleClick).apply { disposables.add(this) }
        adapter.categoryClicks.observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onCategoryClick).apply { disposables.add(this) }
        // Both observers are bound to viewLifecycleOwner and stop delivering once the view is
        // destroyed.
        mViewModel.albumsData.observe(
            viewLifecycleOwner
        ) { list: List<AlbumListAdapter.Item> ->
            updateAlbums(
                list
            )
        }
        mViewModel.categoriesData.observe(
            viewLifecycleOwner
        ) { list: List<AlbumListAdapter.Item> ->
            updateCategories(
                list
            )
        }
    }

    private val headerMenuListener: (View, HeaderMenu) -> Unit =
        { view: View, headerMenu: HeaderMenu ->
            when (headerMenu) {
                HeaderMenu.Sort -> showAlbumMenu(view)
                HeaderMenu.More -> openPeopleSpace(this)
                else -> throw IllegalArgumentException("$headerMenu doesn't support onclick")
            }
        }

    companion object {

        private fun openPeopleSpace(fragment: AlbumListFragment) {
            SpaceNavigatorProxy.delegate?.openPeoples(fragment)
        }
    }

    private fun updateAlbums(list: List<AlbumListAdapter.Item>) {
        // Slots 4 and 5 hold album rows, and updateCategories uses slots 2 and 3. The list needs
        // at least two entries and adapter.items at least six, or the indexing throws.
        adapter.items[4] = list[0]
        adapter.items[5] = list[1]
        adapter.notifyItemRangeChanged(4, 2)
    }

    private fun updateCategories(list: List<AlbumListAdapter.Item>) {
        adapter.items[2] = list[0]
        adapter.items[3] = list[1]
        adapter.notifyItemRangeChanged(2, 2)
    }

    private fun onAlbumClick(albumItem: AlbumItem) {
        Logger2.debug(logTag, "click Album, albumItem = $albumItem")
        when (albumItem.type) {
            // this item opens the album picker, which needs the permissions granted first
            1000 -> {
                val permissionsFinish = activity as FragmentActivity
                // Stays false if the permission check throws.
                var hasPermission = false
                try {
                    // all returns true only when no permission is PERMISSION_DENIED. An empty
                    // permission list counts as granted.
                    hasPermission = Permissions.permissions.all {
                        ContextCompat.checkSelfPermission(
                            permissionsFinish,
                            it
                        ) != PackageManager.PERMISSION_DENIED
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (hasPermission) {
                    // The picker is given an AlbumAssetsCallback, which adds the chosen assets and
                    // then opens that album.
                    AlbumAssetActions.showNewAlbumDialog(
                        activity as FragmentActivity,
                        spaceContext,
                        AlbumPickerAction(
                            spaceContext,
                            activity as FragmentActivity,
                            AlbumAssetsCallback(this)
                        )
                    )
                } else {
                    // Without permission, no dialog opens; only a message string is passed to
                    // z_2.a.
                    z_2.a(context, "请开启权限操作")
                }

            }
            else -> {
                // Every type other than 1000 is treated as an existing album. A click is reported,
                // then the album opens by its id.
                albumItem.id.also {
                    // 70001 is the favorites album
                    if (it == 70001L) {
                        homePageMonitor.reportSilently("clickFavorites")
                    } else {
                        homePageMonitor.reportSilently("clickPersonal")
                    }
                    Router.build(this, "//photos/album", null)
                        .apply { intent.putExtra("albumId", it) }.open()
                }
            }
        }
    }

    private fun onPeopleClick(viewEvent: PeoplesFragment.ViewEvent) {
        Logger2.debug(logTag, "click Album, people = $viewEvent")
        // The clicked person's id is passed as peopleId to the people route.
        viewEvent.people.id().also {
            Router.build(this, "//photos/people", null)
                .apply { intent.putExtra("peopleId", it) }.open()
        }
    }

    private fun onCategoryClick(category: MediaItem) {
        Logger2.debug(logTag, "click Album, category = $category")
        // Names are matched by exact string, and a name not listed does nothing. Each branch
        // navigates through SpaceNavigatorProxy.delegate and is skipped when no delegate is set.
        // Only some branches report a click first.
        when (category.name) {
            "事物" -> {
                SpaceNavigatorProxy.delegate?.openCategoryList(this)
            }
            "截屏" -> {
                homePageMonitor.reportSilently("clickScreenShots")
                SpaceNavigatorProxy.delegate?.openScreenshotPhotos(this)
            }
            "地点" -> {
                SpaceNavigatorProxy.delegate?.openLocationList(this)
            }
            "视频" -> {
                homePageMonitor.reportSilently("clickVideo")
                SpaceNavigatorProxy.delegate?.openVideoPhotos(this)
            }
            "GIF" -> {
                homePageMonitor.reportSilently("clickGif")
                SpaceNavigatorProxy.delegate?.openGifPhotos(this)
            }
            "文件夹" -> {
                homePageMonitor.reportSilently("clickFolder")
                SpaceNavigatorProxy.delegate?.openDirectoryList(this, 0)
            }
            "人物" -> {
                SpaceNavigatorProxy.delegate?.openPeoples(this)
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.album_list_fragment
    }

    private fun showAlbumMenu(view: View) {
        // No menu appears without a context. SortMenuItemListener handles picks, and setupMenu
        // prepares the menu items before show.
        context?.let {
            val helper =
                QuickPopMenu.Builder(it).menu(R.menu.menu_album_list_fragment).anchorView(view)
                    .setOnMenuItemClickListener(SortMenuItemListener(this)).build()

            this.menuSelectStatusHelper.setupMenu(helper.menu, true, true)
            helper.show()
        }
    }

}
