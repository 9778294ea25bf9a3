/*
 * Runs a photo picker screen. It reads the pick mode and count limits from the launching Intent,
 * puts a picking fragment in the container, and builds a drop-down menu of sources: library, not
 * uploaded, people, categories, locations, local and cloud folders, media-type entries and albums.
 * Choosing a source goes through setTitleAndApplyArgs or applyPickArgs, which reset the fragment's
 * view model filters, set one filter from a TypedValue2 and resubscribe. Some menu entries slide
 * in a second grid panel whose position sets the menu list's width during the animation. The
 * finish button hands the current selection to the callback that startPick stored in TransferCache
 * under a random key.
 */
package cn.lorriren.presentation.ui.pick

import android.animation.ValueAnimator
import app.album.ui.JsonPolymorphic.EmptyTypeC as LocalOnly
import app.album.ui.JsonPolymorphic.EmptyTypeD as SynoRio
import app.album.ui.JsonPolymorphic.EmptyTypeF as StillPhotos
import app.album.ui.JsonPolymorphic.EmptyTypeG as PhotosOnly
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.GridSpacingItemDecoration
import app.util3.Logger2
import app.photo.domain.core.ErrorReporter as DebugAlert
import app.events.Monitor
import app.space.SpaceContext
import app.res2.LayoutIds
import app.res2.StringResources
import app.res2.ViewIds
import tc.lorriren.R
import app.cache2.TransferCache
import app.category.view.CategoryAdapter
import app.category.view.CategoryListViewModel
import space.filter.FilterMarker
import app.album.directory.DirectoryAdapter
import app.album.directory.FolderListViewModel
import app.location.list.LocationAdapter
import app.location.list.LocationListViewModel
import app.location2.MediaItem as CategoryItem
import app.location2.LocationItem
import app.people.ui.PeoplesFragment
import app.people.ui.PeopleListAdapter
import app.people.ui.PeopleViewModel
import app.photo.viewmodel.PhotosViewModel
import app.album.ui.AlbumListViewModel
import app.album.ui.AssetListCallback
import app.album.ui.AssetListListener
import app.album.ui.JsonPolymorphic
import app.album.ui.PickPhotosFragment
import app.album.ui.PickPhotosFragment2
import app.album.ui.TypedValue2
import app.anim.AnimatedProperty
import app.anim.AnimatorBuilder
import lorriren.ui.feature.pick.SwipeRecycleView
import app.res.color.util.DisplayUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Random

/**
 * 文件选择 page
 * 支持单选，多选
 */
open class PickActivity : AbsToolbarActivity(), AssetListListener {

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.iv_arrow)
    lateinit var arrow: ImageView

    @BindView(R.id.pick_finish)
    lateinit var finish: TextView

    @BindView(R.id.pick_area)
    lateinit var pickArea: View

    @BindView(R.id.pick_info)
    lateinit var pickInfo: TextView

    @BindView(R.id.pickMenuStub)
    lateinit var pickMenuStub: ViewStub

    /**
     * True while the drop-down menu is open. The pickArea click toggles it, and hideAlbumMenu does
     * nothing while it is false, so a second close does not replay the animation.
     */
    var albumMenuShown: Boolean = false
    /**
     * This field and the next two are set in onCreate from the inflated menu stub, not by
     * ButterKnife, so they can only be used after that point.
     */
    lateinit var pickMenuView: View
    lateinit var maskView: ImageView
    lateinit var pickListContainer: FrameLayout
    /**
     * Read from the keep_activity_on_pick_finish extra. When true, onAssetsLoaded delivers the
     * result but leaves this activity open.
     */
    var keepActivityOnPickFinish = false

    var tips: String? = null
    /**
     * Key that onAssetsLoaded uses to look up the caller's callback in TransferCache. It holds the
     * Long from the source_from extra and falls back to localClassName when null.
     */
    var sourceFromTag: Any? = null

    /**
     * Fed to the expanded grid so that a horizontal fling can close the panel.
     */
    lateinit var gestureDetector: GestureDetector

    lateinit var albumListAdapter: PickAlbumListAdapter

    lateinit var pickListAdapter: CategoryAdapter
    lateinit var peopleListAdapter: PeopleListAdapter
    internal lateinit var categoryListAdapter: LocationAdapter
    lateinit var localDirectoryListAdapter: DirectoryAdapter
    lateinit var cloudDirectoryListAdapter: DirectoryAdapter

    /**
     * Each adapter pushes clicked items into its own subject. onCreate subscribes to each on the
     * main thread and turns the item into a TypedValue2 argument. Because these are
     * PublishSubjects, clicks made before a subscription are not replayed.
     */
    var assetsEventPublisher: Subject<CategoryItem> = PublishSubject.create()
    var peopleEventPublisher: Subject<PeoplesFragment.ViewEvent> = PublishSubject.create()
    var categoryEventPublisher: Subject<LocationItem> = PublishSubject.create()
    var localDirectoryEventPublisher: Subject<Folder> = PublishSubject.create()
    var cloudDirectoryEventPublisher: Subject<Folder> = PublishSubject.create()

    /**
     * The field names and types are crossed. peopleViewModel holds a CategoryListViewModel whose
     * categories fill pickListAdapter, and categoryViewModel holds a PeopleViewModel that fills
     * peopleListAdapter.
     */
    lateinit var assetViewModel: AlbumListViewModel
    lateinit var peopleViewModel: CategoryListViewModel
    lateinit var categoryViewModel: PeopleViewModel
    lateinit var locationViewModel: LocationListViewModel
    lateinit var directoryViewModel: FolderListViewModel

    lateinit var listExpandView: View
    lateinit var listExpandRecycler: RecyclerView

    lateinit var listMaskView: View
    lateinit var listExpandMaskView: View
    /**
     * Whether the second-level panel is slid in. It guards against expanding or collapsing twice.
     */
    var albumListExpanded: Boolean = false

    /**
     * Nullable because after recreation it comes from a safe cast. applyPickArgs does nothing
     * while it is null or not yet added.
     */
    var pickFragment: PickPhotosFragment2? = null

    /**
     * Latest selection reported through onAssetsSelected. finishPickWithSelection passes an empty
     * list while it is still null.
     */
    var pickedAssets: List<AssetEntry>? = null
    var pickMode: JsonPolymorphic? = null
    /**
     * minCount and maxCount are forwarded to the fragment. When the extras are missing they
     * default to 0 and Int.MAX_VALUE.
     */
    var minCount: Int = 0
    var maxCount: Int = 0
    var sourceFromId: Long = 0
    var singleMode: Boolean = false

    /**
     * These two limits drive the finish button state and the size check in onAssetsLoaded.
     * Int.MAX_VALUE means no upper limit is shown to the user.
     */
    var maxSelectable = Int.MAX_VALUE
    var minSelectable = 0

    /**
     * Guarded with isInitialized because setTitle can be reached before ButterKnife.bind assigns
     * title in onCreate.
     */
    override fun setTitle(sequence: CharSequence?) {
        if (this::title.isInitialized) {
            title.text = sequence
        }
    }

    /**
     * A RESULT_OK for request code 1012 closes this page as well. Every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            Logger2.debug("PickActivity", "pick onActivityResult ok, finish this page")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.pick_activity)
        setToolbarLayout(LayoutIds.toolbar_pick)
        ButterKnife.bind(this)

        // The pick options are read on every creation. The fragment is created only on first
        // creation; after recreation the fragment manager restores it and it is looked up again.
        pickMode = JsonPolymorphic.fromJson(intent.getStringExtra("pick_mode"))
        minCount = intent.getIntExtra("min_count", 0)
        maxCount = intent.getIntExtra("max_count", Integer.MAX_VALUE)
        sourceFromId = intent.getLongExtra("source_from", 0)
        singleMode = intent.getBooleanExtra("single_mode", false)
        if (savedInstanceState == null) {
            // has_ordered chooses PickPhotosFragment instead of PickPhotosFragment2. Both are
            // stored in a PickPhotosFragment2? field. The pick_mode extra must parse to a non-null
            // value, since !! throws otherwise.
            var hasOrdered = intent.getBooleanExtra("has_ordered", false)
            pickFragment = if (hasOrdered) {
                PickPhotosFragment.newInstance(pickMode!!, minCount, maxCount, sourceFromId, singleMode)
            } else {
                PickPhotosFragment2.newInstance(pickMode!!, minCount, maxCount, sourceFromId, singleMode)
            }

            val fragmentManager = supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            // commit() runs asynchronously, so the fragment is not added when onCreate returns.
            // applyPickArgs checks isAdded for that reason.
            ft.replace(ViewIds.container, pickFragment!!).commit()
        } else {
            // The safe cast leaves pickFragment null when the container holds no fragment of that
            // type.
            pickFragment = supportFragmentManager.findFragmentById(ViewIds.container) as? PickPhotosFragment2
        }

        gestureDetector = GestureDetector(this, SwipeCloseListener())
        // These are scoped to the activity through the spaceHolder factory, so a recreated
        // activity gets the same instances back along with their running subscriptions.
        assetViewModel = ViewModelProvider(this, spaceHolder).get(AlbumListViewModel::class.java)
        peopleViewModel = ViewModelProvider(this, spaceHolder).get(CategoryListViewModel::class.java)
        categoryViewModel = ViewModelProvider(this, spaceHolder).get(PeopleViewModel::class.java)
        locationViewModel = ViewModelProvider(this, spaceHolder).get(LocationListViewModel::class.java)
        directoryViewModel = ViewModelProvider(this, spaceHolder).get(FolderListViewModel::class.java)
        // Defaults keep the field initializers: no upper limit and a minimum of 0.
        maxSelectable = intent.getIntExtra("max_count", maxSelectable)
        minSelectable = intent.getIntExtra("min_count", minSelectable)
        sourceFromTag = intent.getLongExtra("source_from", 0)
        tips = intent.getStringExtra("tips")
        keepActivityOnPickFinish = intent.getBooleanExtra("keep_activity_on_pick_finish", false)

        if (sourceFromTag == null) {
            Logger2.errorMsg(
                TAG,
                "empty sourceFromTag, use default name, callback may be covered by other pick invoker"
            )
            Monitor.logCustom(
                TAG,
                "empty sourceFromTag, use default name, callback may be covered by other pick invoker"
            )
            sourceFromTag = localClassName
        }

        // Opening the menu rotates the arrow from 0 to 180 degrees over 150 ms. It slides the menu
        // from its current translationY to 0 and fades the mask in. The mask is made clickable so
        // that a tap outside the menu closes it.
        pickArea.setOnClickListener {
            if (albumMenuShown) {
                hideAlbumMenu()
            } else {
                albumMenuShown = true
                run {
                    val arrowBuilder = AnimatorBuilder()
                    arrowBuilder.target = arrow
                    arrowBuilder.addProperty(AnimatedProperty.ROTATION, 0f, 180f)
                    arrowBuilder.duration = 150
                    arrowBuilder.start()
                }

                val builder = AnimatorBuilder.of(pickMenuView)
                builder.translationY(pickMenuView.translationY, 0f)
                builder.interpolator = AccelerateDecelerateInterpolator()
                builder.start()

                maskView.animate().alpha(1f).setDuration(150)
                maskView.isClickable = true
            }
        }

        finish.setOnClickListener { finishPickWithSelection() }

        // Tips replace the default info text only when non-empty. onSelectionChanged also falls
        // back to them when nothing is selected.
        if (!TextUtils.isEmpty(tips)) {
            pickInfo.text = tips
        }

        // Category grid. Its data comes from peopleViewModel.categories, and a click becomes
        // LongValueC(mediaId), which applyPickArgs dispatches by arg.type.
        pickListAdapter = CategoryAdapter(assetsEventPublisher, 1)
        peopleViewModel.categories.observe(this) { pickListAdapter.setData(it) }

        compositeDisposable.add(
            assetsEventPublisher.observeOn(AndroidSchedulers.mainThread())
                .subscribe { assetEvent ->
                    setTitleAndApplyArgs(assetEvent.name, TypedValue2.LongValueC(assetEvent.mediaId))
                }
        )

        // People grid. A person with an empty name is titled with people_no_name, and the argument
        // is LongValueB of the person id.
        peopleListAdapter = PeopleListAdapter(peopleEventPublisher, true, spaceContext)
        categoryViewModel.loadPeople(spaceContext).observe(this) { peopleListAdapter.setData(it) }

        compositeDisposable.add(
            peopleEventPublisher.observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewEvent ->
                    val name = if (!TextUtils.isEmpty(viewEvent.people.name())) viewEvent.people.name() else getString(StringResources.people_no_name)
                    setTitleAndApplyArgs(name, TypedValue2.LongValueB(viewEvent.people.id()))
                }
        )

        // Location grid. The clicked item's locationIds are copied into a new ArrayList, and
        // applyPickArgs casts a location-list value to ArrayList<String>.
        categoryListAdapter = LocationAdapter(categoryEventPublisher)
        locationViewModel.loadLocations().observe(this) { categoryListAdapter.setData(it) }

        compositeDisposable.add(
            categoryEventPublisher.observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewEvent -> setTitleAndApplyArgs(viewEvent.name, TypedValue2.StringListValue(ArrayList(viewEvent.locationIds))) }
        )

        // Local and cloud folders use the same adapter class but separate publishers. The
        // publisher a click arrives on decides whether the path is sent as StringValueF or
        // StringValueA.
        localDirectoryListAdapter = DirectoryAdapter(localDirectoryEventPublisher, spaceContext)
        directoryViewModel.getSortedFolders().observe(this) { localDirectoryListAdapter.setData(it) }

        cloudDirectoryListAdapter = DirectoryAdapter(cloudDirectoryEventPublisher, spaceContext)
        directoryViewModel.getFolders().observe(this) { cloudDirectoryListAdapter.setData(it) }

        compositeDisposable.add(
            localDirectoryEventPublisher.observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewEvent -> setTitleAndApplyArgs(viewEvent.title, TypedValue2.StringValueF(viewEvent.path)) }
        )
        compositeDisposable.add(
            cloudDirectoryEventPublisher.observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewEvent -> setTitleAndApplyArgs(viewEvent.title, TypedValue2.StringValueA(viewEvent.path)) }
        )

        // A ViewStub can be inflated only once, so this runs once per activity instance. All menu
        // views are then found inside the returned layout.
        val viewStub = findViewById<ViewStub>(ViewIds.pickMenuStub)
        val pickMenuLayout = viewStub.inflate() as ViewGroup
        maskView = pickMenuLayout.findViewById<ImageView>(ViewIds.mask)

        maskView.setOnClickListener { hideAlbumMenu() }
        // The mask starts unclickable, so touches reach the page until the menu is opened.
        maskView.isClickable = false
        pickMenuView = pickMenuLayout.findViewById(ViewIds.pick_menu)
        pickListContainer = pickMenuLayout.findViewById(ViewIds.pick_list)

        val list = pickMenuLayout.findViewById<RecyclerView>(ViewIds.list)
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        albumListAdapter = PickAlbumListAdapter(this)
        list.adapter = albumListAdapter

        // In LocalOnly mode the menu and arrow are hidden, and the title is fixed, so the user
        // cannot switch sources.
        if (pickMode is LocalOnly) {
            pickMenuLayout.visibility = View.INVISIBLE
            arrow.visibility = View.INVISIBLE
            title.text = "本机照片"
            pickMenuView.visibility = View.INVISIBLE
        }

        // Single mode has no finish button.
        if (singleMode) {
            finish.visibility = View.INVISIBLE
        }

        // AlbumRef mode hides the title as well as the menu, so the page shows only that album.
        if (pickMode is JsonPolymorphic.AlbumRef) {
            title.visibility = View.INVISIBLE
            arrow.visibility = View.INVISIBLE
            pickMenuView.visibility = View.INVISIBLE
            pickMenuLayout.visibility = View.INVISIBLE
        }

        // The album subscription is owned by the view model. It starts only when albumsOwner is
        // null or disposed, so a recreated activity reuses the running one. Adding it to
        // vm.disposables ties its end to the view model. A local-only space uses
        // observeAlbumsWithDeleted with insertFavoriteAlbum and postAlbums. Other spaces use
        // observeAlbums with addFavoriteAlbum and publishAlbums.
        val vm = assetViewModel
        val needPrivacy = spaceContext.isLocalOnly()
        val disposable = vm.albumsOwner
        if (disposable == null || disposable.isDisposed) {
            if (!needPrivacy) {
                vm.albumsOwner = vm.albumUseCase.observeAlbums()
                    .doOnNext { albums -> vm.addFavoriteAlbum(albums) }
                    .doOnNext { albums -> vm.publishAlbums(albums) }
                    .subscribe()
                vm.disposables.add(vm.albumsOwner!!)
            } else {
                vm.albumsOwner = vm.albumUseCase.observeAlbumsWithDeleted()
                    .doOnNext { albums -> vm.insertFavoriteAlbum(albums) }
                    .doOnNext { albums -> vm.postAlbums(albums) }
                    .subscribe()
                vm.disposables.add(vm.albumsOwner!!)
            }
        }

        // The whole menu is rebuilt on every album emission. Fixed entries come first unless the
        // mode is LocalOnly. A privacy space gets only the library entry. Video and GIF entries
        // are left out for PhotosOnly, SynoRio and StillPhotos. Albums follow.
        vm.albumsLiveData.observe(this) { category2Albums ->
            val adapter = albumListAdapter
            val pickArgs = pickMode
            val context = spaceContext

            adapter.items.clear()
            if (pickArgs !is LocalOnly) {
                if (adapter.items.size > 0) {
                    Monitor.logCustom("PickAlbumListAdapter", "loadDefaultData")
                    adapter.items.clear()
                }
                // The second AlbumItem argument is the entry type read by the click handler. For
                // example, the not-uploaded entry (10) becomes StringValueB(title) and the library
                // entry (0) becomes BooleanValue(true).
                adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 0, adapter.context.getString(StringResources.general_library)))
                if (context.type !== SpaceContext.SpaceType.PRIVACY) {
                    adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 10, adapter.context.getString(StringResources.general_not_upload)))
                    // Types 1 to 5 are the ones the expand branch of the click handler maps to
                    // second-level adapters: people, locations, categories, local folders and
                    // cloud folders.
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.create(1, adapter.context.getString(StringResources.general_people)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.create(3, adapter.context.getString(StringResources.general_category)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.create(2, adapter.context.getString(StringResources.general_location)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.create(4, adapter.context.getString(StringResources.local_folder)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.create(5, adapter.context.getString(StringResources.cloud_folder)))
                    if (pickArgs !is PhotosOnly && pickArgs !is SynoRio && pickArgs !is StillPhotos) {
                        adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 6, adapter.context.getString(StringResources.general_video)))
                        adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 7, adapter.context.getString(StringResources.general_gif)))
                    }
                    adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 8, adapter.context.getString(StringResources.general_screenshot)))
                }
            }

            if (category2Albums != null) {
                for (album in category2Albums) {
                    // An album is kept only when its privacy flag matches the space. A privacy
                    // space skips non-privacy albums, and any other space skips privacy albums.
                    if (!album.isPrivacy && context.type === SpaceContext.SpaceType.PRIVACY) {
                        continue
                    } else if (album.isPrivacy && context.type !== SpaceContext.SpaceType.PRIVACY) {
                        continue
                    }
                    // Album entries use type 9 and carry the album, whose id becomes LongValueA on
                    // click.
                    adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 9, album.name, album))
                }
            }
            adapter.notifyDataSetChanged()
        }

        // The second-level panel is three quarters of the screen wide and starts at x equal to the
        // screen width, fully off the right edge. For example, a 1080 px screen gives an 810 px
        // panel placed at x 1080.
        val screenWidth = DisplayUtils.getScreenWidth(this)
        listExpandView = pickMenuLayout.findViewById(ViewIds.list_expand_view)
        val layoutParams = (listExpandView.layoutParams as FrameLayout.LayoutParams)
        layoutParams.width = screenWidth * 3 / 4
        listExpandView.setLayoutParams(layoutParams)
        listExpandView.setX(screenWidth.toFloat())
        listExpandRecycler = pickMenuLayout.findViewById(ViewIds.list_expand)
        // Two columns, matching the GridLayoutManager(this, 2) set when an adapter is attached.
        listExpandRecycler.addItemDecoration(GridSpacingItemDecoration(2, 30, true))
        compositeDisposable.add(
            albumListAdapter.clickSubject.subscribe { albumClickInfo ->
                // 最高位为 1 表示该项需要展开二级列表
                if ((albumClickInfo.viewType and Int.MIN_VALUE) != 0) {
                    Logger2.debug(TAG, "expand list")
                    // Expanding slides the panel's translationX from its width to 0. On each frame
                    // the listener sets pickListContainer's width to the panel's current x, so the
                    // menu list narrows as the panel comes in.
                    if (!albumListExpanded) {
                        albumListExpanded = true
                        val builder = AnimatorBuilder.of(listExpandView)
                        builder.translationX(listExpandView.width.toFloat(), 0f)
                        val listener = ValueAnimator.AnimatorUpdateListener {
                            val params = (pickListContainer.layoutParams as FrameLayout.LayoutParams)
                            params.width = listExpandView.x.toInt()
                            pickListContainer.layoutParams = params
                        }
                        if (builder.target == null) {
                            DebugAlert.report(TAG, "target is null!")
                        }
                        builder.animator.addUpdateListener(listener)
                        builder.start()
                    }
                    // Clearing the sign bit leaves the entry type. Types 1 to 5 pick an adapter,
                    // and any other type is logged and ignored, leaving the panel open.
                    val vsType = albumClickInfo.viewType and 0x7fffffff
                    val adapter: RecyclerView.Adapter<*>
                    when (vsType) {
                        1 -> adapter = peopleListAdapter
                        2 -> adapter = categoryListAdapter
                        3 -> adapter = pickListAdapter
                        4 -> adapter = localDirectoryListAdapter
                        5 -> adapter = cloudDirectoryListAdapter
                        else -> {
                            Monitor.logCustom(TAG, "unknown type")
                            return@subscribe
                        }
                    }
                    // The adapter and a new layout manager are set only when the adapter changes.
                    // Tapping the same entry again keeps the grid as it is.
                    if (listExpandRecycler.getAdapter() !== adapter) {
                        Logger2.debug(TAG, "new adapter: $adapter")
                        listExpandRecycler.setLayoutManager(GridLayoutManager(this, 2))
                        listExpandRecycler.setAdapter(adapter)
                    }
                } else {
                    // The stored position is reset to 0 when it falls outside items, before it is
                    // used as an index below.
                    val selectedPosition = albumListAdapter.selectedPosition
                    if (selectedPosition < 0 || selectedPosition >= albumListAdapter.items.size) {
                        albumListAdapter.selectedPosition = 0
                    }
                    val item = albumListAdapter.items[albumListAdapter.selectedPosition]
                    // Re-tapping the album that is already selected only closes the menu, without
                    // reloading. Entries without an album never match, so they always reload.
                    if (item != null && item.album != null && item.album == albumClickInfo.album) {
                        Logger2.debug(TAG, "same item, skip")
                        hideAlbumMenu()
                        return@subscribe
                    }
                    Logger2.debug(TAG, "select normal item")
                    // A normal entry closes the panel and the menu, sets the title, and maps the
                    // entry type to an argument. A type outside the listed ones throws.
                    collapseExpandList()
                    hideAlbumMenu()
                    setTitle(albumClickInfo.title)
                    val vsType = albumClickInfo.viewType and 0x7fffffff
                    val arg: TypedValue2<*>
                    when (vsType) {
                        0 -> arg = TypedValue2.BooleanValue(true)
                        6 -> arg = TypedValue2.StringValueE(albumClickInfo.title)
                        7 -> arg = TypedValue2.StringValueC(albumClickInfo.title)
                        8 -> arg = TypedValue2.StringValueD(albumClickInfo.title)
                        9 -> arg = TypedValue2.LongValueA(albumClickInfo.album.id)
                        10 -> arg = TypedValue2.StringValueB(albumClickInfo.title)
                        else -> throw IllegalArgumentException("unknown arg: $albumClickInfo")
                    }
                    applyPickArgs(arg)
                }
            }
        )

        listMaskView = pickMenuLayout.findViewById(ViewIds.list_mask)
        listExpandMaskView = pickMenuLayout.findViewById(ViewIds.list_expand_mask)
        (listExpandRecycler as SwipeRecycleView).setSwipeDetector(gestureDetector)
    }

    /**
     * Reverses the expand animation, sliding translationX from 0 back to the panel width while the
     * menu list widens to follow the panel's x. Does nothing when not expanded.
     */
    fun collapseExpandList() {
        if (albumListExpanded) {
            albumListExpanded = false
            val builder = AnimatorBuilder.of(listExpandView)
            builder.translationX(0f, listExpandView.width.toFloat())
            val listener = ValueAnimator.AnimatorUpdateListener {
                val params = (pickListContainer.layoutParams as FrameLayout.LayoutParams)
                params.width = listExpandView.x.toInt()
                pickListContainer.layoutParams = params
            }
            if (builder.target == null) {
                DebugAlert.report(TAG, "target is null!")
            }
            builder.animator.addUpdateListener(listener)
            builder.start()
        }
    }

    /**
     * Slides the menu up by its own height, turns the arrow back from 180 to 0 degrees and fades
     * the mask out. The mask is made unclickable so touches reach the page again.
     */
    fun hideAlbumMenu() {
        if (albumMenuShown) {
            albumMenuShown = false
            run {
                val arrowBuilder = AnimatorBuilder()
                arrowBuilder.target = arrow
                arrowBuilder.addProperty(AnimatedProperty.ROTATION, 180f, 0f)
                arrowBuilder.duration = 150
                arrowBuilder.start()
            }

            val builder = AnimatorBuilder.of(pickMenuView)
            builder.translationY(0f, -pickMenuView.height.toFloat())
            builder.start()

            maskView.animate().alpha(0f).setDuration(150)
            maskView.isClickable = false
        }
    }

    /**
     * Open so subclasses can change what finishing does. By default the current selection takes
     * the same path as assets delivered through onAssetsLoaded.
     */
    open fun finishPickWithSelection() {
        onAssetsLoaded(pickedAssets ?: ArrayList())
    }

    /**
     * Info text priority: a selected count, then the tips, then the maximum when one is set, then
     * the generic prompt. Finishing is allowed when count is at least minSelectable and, if
     * maxSelectable is positive, at most maxSelectable. With min 1 and max 9, counts of 0 and 10
     * dim the button to 0.3 and make it unclickable, while 3 enables it.
     */
    override fun onSelectionChanged(selectedItemCount: Int) {
        val infoText: String
        if (selectedItemCount > 0) {
            infoText = getString(StringResources.pick_photo_has_selected, selectedItemCount)
        } else if (!TextUtils.isEmpty(tips)) {
            infoText = tips!!
        } else {
            if (maxSelectable > 0 && maxSelectable < Integer.MAX_VALUE) {
                infoText = getString(StringResources.pick_max_photo_selected_support, maxSelectable)
            } else {
                infoText = getString(StringResources.pick_select_photo)
            }
        }
        pickInfo.text = infoText

        var canFinish = selectedItemCount >= minSelectable
        if (maxSelectable > 0) {
            canFinish = canFinish && selectedItemCount <= maxSelectable
        }
        finish.isClickable = canFinish
        finish.alpha = if (canFinish) 1f else 0.3f
    }

    override fun onAssetsSelected(assets: List<AssetEntry>) {
        this.pickedAssets = assets
    }

    override fun onAssetsLoaded(assetEntries: List<AssetEntry>) {
        // maxSelectable defaults to Int.MAX_VALUE, so only a max_count extra can trigger this
        // limit. A value of 0 or below disables the check.
        if (assetEntries.size > maxSelectable && maxSelectable > 0) {
            // Too many assets: a message built from photo_movie_best_photo_size and the limit is
            // passed out, and nothing is delivered.
            app.util2.z_2.a(this, getString(StringResources.photo_movie_best_photo_size, maxSelectable))
            return
        }

        // The callback stored by startPick is looked up under sourceFromTag. The result is copied
        // into a new ArrayList and given to both onResult and transfer. Without a callback the
        // case is only logged, and the page stays open.
        val callback = TransferCache.getInstance().register<List<AssetEntry>>(sourceFromTag, this)
        if (callback != null) {
            val result = ArrayList(assetEntries)
            callback.onResult(result)
            callback.transfer(this, result)

            if (!keepActivityOnPickFinish) {
                finish()
            } else {
                Logger2.verbose(TAG, "keep activity on pick finish")
            }
        } else {
            Monitor.logCustom(TAG, "PickActivity, empty callback")
            Logger2.errorMsg(TAG, "PickActivity, empty callback")
        }
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture. It also keeps the down event
     * as a start point for when onFling receives a null e1.
     */
    inner class SwipeCloseListener : GestureDetector.SimpleOnGestureListener() {
        var lastDownEvent: MotionEvent? = null

        override fun onDown(e: MotionEvent): Boolean {
            lastDownEvent = e
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var start = e1
            if (start == null) {
                start = lastDownEvent
            }
            if (start == null || e2 == null) {
                return false
            }
            val deltaX = e2.x - start.x
            val deltaY = e2.y - start.y

            // Closes on a mostly horizontal fling in either direction: less than 100 px of
            // vertical drift, at least 100 px/s of horizontal speed and at least 50 px of
            // horizontal travel. For example, dx -80, dy 30 and vx 500 closes the panel, while dy
            // 150 does not.
            if (Math.abs(deltaY) < 100
                && Math.abs(velocityX) >= 100
                && Math.abs(deltaX) >= 50
            ) {
                closeExpandedList(this@PickActivity)
                return true
            }
            return false
        }
    }

    /**
     * Used by the second-level grids. It closes the menu but leaves the expanded panel open, and
     * it sets the title before applying the argument.
     */
    fun setTitleAndApplyArgs(title: String?, arg: TypedValue2<*>) {
        hideAlbumMenu()
        if (this::title.isInitialized) {
            this.title.text = title
        }
        applyPickArgs(arg)
    }

    /**
     * Resets every filter field on the fragment's view model, ends edit mode and clears the
     * fragment's selected assets. It then sets the single filter chosen by arg.type, and calls
     * reSubscribe last. These changes happen between unSubscribeWhenInvisible and reSubscribe. The
     * activity's own pickedAssets is not cleared here.
     */
    fun applyPickArgs(arg: TypedValue2<*>) {
        val fragment = pickFragment
        if (fragment != null && fragment.isAdded) {
            fragment.unSubscribeWhenInvisible()
            val viewModel = fragment.pickPhotosViewModel
            viewModel.isPhotoLibFilterEnabled = true
            viewModel.videoOnly = false
            viewModel.gifOnly = false
            viewModel.screenshotOnly = false
            viewModel.localOnly = false
            viewModel.localOnly = false
            viewModel.path = null
            viewModel.cloudPath = null
            viewModel.locationIds = null
            viewModel.isPhotoLibFilterEnabled = false
            viewModel.albumId = 0L
            viewModel.tagId = 0L
            viewModel.peopleId = 0L

            fragment.mediaAdapter.stopEdit()
            fragment.selectedAssets.clear()

            val arg0 = arg.value
            // Each type expects a matching value class. A mismatched value fails the cast with a
            // ClassCastException.
            when (arg.type) {
                1 -> viewModel.isPhotoLibFilterEnabled = true
                2 -> viewModel.tagId = arg0 as Long
                3 -> viewModel.peopleId = arg0 as Long
                4 -> viewModel.albumId = arg0 as Long
                5 -> viewModel.setLocationIds(arg0 as ArrayList<String>)
                6 -> viewModel.setPath(arg0 as String)
                7 -> viewModel.enableVideoFilter()
                8 -> viewModel.enableGifFilter()
                9 -> viewModel.enableScreenshotFilter()
                // Not-uploaded mode: localOnly is set and a fixed title is posted. The current
                // filters are copied in order without any CloudLocalState marker.
                10 -> {
                    viewModel.localOnly = true
                    viewModel.cityTitleResult.postValue("未备份")
                    val oldFilters = viewModel.filters
                    val filters = ArrayList<FilterMarker>()
                    for (o in oldFilters) {
                        if (o is PhotosViewModel.CloudLocalState) {
                            continue
                        }
                        filters.add(o)
                    }
                    viewModel.setFilters(filters)
                }
                11 -> viewModel.setCloudPath(arg0 as String)
                else -> {
                    viewModel.isPhotoLibFilterEnabled = true
                    val msg = "unknown pick args mode : " + arg.type
                    Logger2.errorMsg("PickPhotosFragment", msg)
                    Monitor.logCustom("PickPhotosFragment", msg)
                }
            }

            viewModel.reSubscribe()
        }
    }

    companion object {
        const val TAG = "PickActivity"

        /**
         * Static entry point that the swipe listener uses to collapse the panel of a given
         * activity.
         */
        @JvmStatic
        fun closeExpandedList(pickActivity: PickActivity) {
            pickActivity.collapseExpandList()
        }

        /**
         * A random Long serves both as the source_from extra and as the TransferCache key. The
         * callback is stored before the activity starts, so onAssetsLoaded can find it. A
         * caller-supplied intent is reused, which lets another activity class receive the same
         * extras. Note that maxCount comes before minCount in the parameters.
         */
        @JvmStatic
        fun startPick(
            spaceContext: SpaceContext,
            context: Context,
            intent: Intent?,
            tips: String?,
            pickMode: JsonPolymorphic,
            maxCount: Int, minCount: Int,
            callback: AssetListCallback?,
            hasOrder: Boolean,
            keepActivityOnPickFinish: Boolean,
            singleMode: Boolean
        ) {
            val random = Random()
            val sourceFrom = random.nextLong()
            val pickIntent = intent ?: Intent(context, PickActivity::class.java)
            pickIntent.putExtra("max_count", maxCount)
            pickIntent.putExtra("min_count", minCount)
            pickIntent.putExtra("source_from", sourceFrom)
            pickIntent.putExtra("pick_mode", pickMode.toJson())
            pickIntent.putExtra("tips", tips)
            pickIntent.putExtra("single_mode", singleMode)
            pickIntent.putExtra("has_ordered", hasOrder)
            pickIntent.putExtra("space_context", spaceContext)
            pickIntent.putExtra("keep_activity_on_pick_finish", keepActivityOnPickFinish)

            TransferCache.getInstance().put2(sourceFrom, callback)
            context.startActivity(pickIntent)
        }
    }
}
