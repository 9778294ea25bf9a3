/*
 * Builds the slide-up panel under an asset preview: a memo editor, a detail block, a row of action
 * buttons, and horizontal lists of the albums, people and stories that contain the asset.
 * onActivityCreated picks which of these sections to build from mode and the space type. Each list
 * loads through an Rx chain, sets its section's visibility on the main thread, and then recomputes
 * the divider. Deletes and restores run through RecycleViewModel: its LiveData outputs lead to
 * dialogs and toasts here. mode and spaceContext must be set, as newInstance does, before onCreate
 * and onAttach read them.
 */
package app.preview.slideup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.FragmentTracker
import androidx.core.content.FileProvider
import app.util3.Logger2
import app.util2.CommonUtils.checkMainThread
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.space.SpaceContext.SpaceType
import app.album.list.AddToAlbumPresenter
import app.preview.slideup2.AlbumIconAdapter
import app.preview.slideup2.FunctionTabAdapter
import app.preview.slideup2.PeopleAdapter
import app.preview.slideup2.StoryAdapter
import app.main.feature.ui.preview.viewmodel.SlideUpViewModel
import app.space.ui.SpaceListViewModel
import app.space.ui2.AbsFragment
import app.behavior.BehaviorRecorder
import app.analytics2.AnalyticPreviewHelper
import app.analytics2.MyMosaicReporter
import app.reminder.bubble.BubbleManager
import app.preview.detail.MemoUpdateObserver
import app.preview.detail.PreviewAction
import app.preview.detail.PreviewContent
import app.album.action.CancelDialogClick
import app.album.action.ConfirmDeleteClick
import app.album.action.RecycleDialogHelper
import app.photo.viewmodel.RecycleViewModel
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.res.color.util.DisplayUtils
import app.res.color.widget.PaddingItemDecoration
import cn.lorriren.standard.ui.widget.SpacingItemDecoration
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.RemarkAssets
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.lite.ui.secure.PrivacyManager
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.presentation.ui.preview.PreviewAssetDetailView
import cn.lorriren.presentation.ui.preview.PreviewMemoCollapsibleEditTV
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.google.common.collect.Lists.newArrayList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tc.lorriren.R
import app.util2.CommonUtils.dismissDialogSafely
import app.util2.CommonUtils.showDialogSafely
import app.util2.CommonUtils.showToastMessage

/**
 * setData is the PreviewContent entry point, and the host may call it before or after the views
 * are looked up.
 */
class PreviewAssetSlideUpFragment : AbsFragment(), PreviewContent {
    /**
     * Decides which sections are built and which actions the function tab offers; if it is still
     * null in onCreate, eventTracker stays null and no story adapter is created.
     */
    var mode: MosaicContext? = null
    /**
     * Read from the arguments bundle in onActivityCreated; getLong returns 0 when the key is
     * absent.
     */
    var albumId = 0L
    /**
     * Invoked by moveToPrivacy after encryption is requested, even when no asset is set.
     */
    var onComplete: (() -> Unit)? = null
    /**
     * The asset being shown; while null, bindDetailView, updateFunctionItems and the three list
     * loaders return without loading anything.
     */
    var assetEntry: AssetEntry? = null

    var listViewModel: SpaceListViewModel? = null
    var assetViewModel: RecycleViewModel? = null
    var eventTracker: AnalyticPreviewHelper? = null
    /**
     * Assigned in onActivityCreated; the list loaders read viewModel.spaceContext, so they must
     * run after that assignment.
     */
    lateinit var viewModel: SlideUpViewModel
    var albumViewModel: AddToAlbumPresenter? = null
    /**
     * Created in onAttach, so it is ready before any dialog callback can reach moveToPrivacy.
     */
    lateinit var privacyManager: PrivacyManager
    var memoView: PreviewMemoCollapsibleEditTV? = null
    var memoLayout: LinearLayout? = null
    var detailView: PreviewAssetDetailView? = null
    var infoLayout: LinearLayout? = null
    var functionRecycler: RecyclerView? = null
    var functionTabLayout: LinearLayout? = null
    var functionAdapter: FunctionTabAdapter? = null
    var albumRecycler: RecyclerView? = null
    var albumLayout: LinearLayout? = null
    var albumAdapter: AlbumIconAdapter? = null
    var peopleRecycler: RecyclerView? = null
    var peopleLayout: LinearLayout? = null
    var peopleAdapter: PeopleAdapter? = null
    var storyRecycler: RecyclerView? = null
    var storyLayout: LinearLayout? = null
    var storyAdapter: StoryAdapter? = null
    var dividerLine: View? = null
    override fun getContentLayoutId(): Int {
        return R.layout.layout_preview_asset_slide_up_fragment
    }

    /**
     * Hands the space context to the info view, then replays setData if an asset arrived before
     * the content view existed.
     */
    override fun onContentCreated(container: ViewGroup?, view: View?, savedInstanceState: Bundle?) {
        view?.findViewById<PreviewAssetDetailView>(R.id.info)?.let {
            it.setSpaceContext(spaceContext)
        }

        assetEntry?.let {
            setData(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through the space store factory; registering the launcher here,
        // in onCreate, comes before the fragment reaches the started state.
        assetViewModel = ViewModelProvider(this, getSpaceStore()).get(RecycleViewModel::class.java)
        assetViewModel?.registerLauncher(this)
        // Stays null when mode was not set before onCreate, and every eventTracker?.log call then
        // does nothing.
        eventTracker = mode?.let { AnalyticPreviewHelper(it, MyMosaicReporter()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, getSpaceStore()).get(SlideUpViewModel::class.java)
        albumViewModel = ViewModelProvider(this, getSpaceStore()).get(AddToAlbumPresenter::class.java)
        listViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        val args = requireArguments()
        albumId = args.getLong("albumId")
        // A null SelectParams reaches onDeleteResult and shows the failure toast.
        assetViewModel?.loadSelectParams()?.observe(viewLifecycleOwner, { selectParams ->
            onDeleteResult(selectParams)
        })
        // All four delete outputs share onDeleteFinished, so every delete path gives the same
        // success or failure toast.
        assetViewModel?.let {
            it.deleteLocalResult.observe(viewLifecycleOwner, { success ->
                onDeleteFinished(success)
            })
            it.deleteCloudResult.observe(viewLifecycleOwner, { success ->
                onDeleteFinished(success)
            })
            it.deleteMixedResult.observe(viewLifecycleOwner, { success ->
                onDeleteFinished(success)
            })
            it.deleteForeverResult.observe(viewLifecycleOwner, { success ->
                onDeleteFinished(success)
            })
            it.restoreResult.observe(viewLifecycleOwner, { success ->
                onRestoreResult(success)
            })
        }

        // If view is null here, every reference stays null and each setup method below does
        // nothing through its safe calls.
        memoView = view?.findViewById(R.id.memo)
        memoLayout = view?.findViewById(R.id.ll_memo)
        detailView = view?.findViewById(R.id.info)
        infoLayout = view?.findViewById(R.id.ll_info)
        functionRecycler = view?.findViewById(R.id.function_rv)
        functionTabLayout = view?.findViewById(R.id.ll_function_tab)
        albumRecycler = view?.findViewById(R.id.album_rv)
        albumLayout = view?.findViewById(R.id.ll_album)
        peopleRecycler = view?.findViewById(R.id.people_rv)
        peopleLayout = view?.findViewById(R.id.ll_people)
        storyRecycler = view?.findViewById(R.id.story_rv)
        storyLayout = view?.findViewById(R.id.ll_story)
        dividerLine = view?.findViewById(R.id.fl_line)
        // pick shows only the memo and details; the five cleanup and recycler modes add the album,
        // people and story lists but no function tab; a private space shows memo and details;
        // every other case gets all sections plus the function tab.
        if (mode == MosaicContext.pick) {
            setupMemoView()
            bindDetailView()
        } else if (mode == SectionType.othersClean || mode == SectionType.midaTra || mode == SectionType.similarClean || mode == SectionType.dorneRen || mode == SectionType.recycler) {
            setupMemoView()
            setupAlbumList()
            setupPeopleList()
            setupStoryList()
            bindDetailView()
        } else {
            if (spaceContext.type == SpaceType.PRIVACY) {
                setupMemoView()
                bindDetailView()
            } else {
                // Only this branch creates functionAdapter, so updateFunctionItems fills the tab
                // in this branch alone.
                functionTabLayout?.visibility = View.VISIBLE
                functionAdapter = FunctionTabAdapter(AssetActionHandler(this))
                functionRecycler?.let {
                    it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                }
                // Sizes the gap between 60dp buttons inside a row 32dp narrower than the screen,
                // using the smaller of two gaps: one derived from how many 72dp slots fit, and one
                // that shows four and a half buttons.
                val itemWidth = DisplayUtils.dpToPx(context, 12f)
                val recyclerWidth = DisplayUtils.getDisplayWidth(context) - DisplayUtils.dpToPx(context, 32f)
                val viewWidth = DisplayUtils.dpToPx(context, 60f)
                val maxShowCount = recyclerWidth / (itemWidth + viewWidth)
                // At density 3 on a 1080px screen, with integer pixels: itemWidth 36, viewWidth
                // 180, recyclerWidth 984, maxShowCount 984/216 = 4, spaceWidth (984-630)/3 = 118,
                // spaceWidth2 (984-810)/4 = 43.5, so the gap is 43.
                val spaceWidth = (recyclerWidth - (maxShowCount - 0.5) * viewWidth) / (maxShowCount - 1)
                val spaceWidth2 = (recyclerWidth - viewWidth * 4.5) / 4
                val spaceWidth3 = min(spaceWidth2, spaceWidth).toInt()
                functionRecycler?.addItemDecoration(SpacingItemDecoration(0, 0, spaceWidth3, 0))
                functionRecycler?.adapter = functionAdapter
                updateFunctionItems()
                setupMemoView()
                setupAlbumList()
                setupPeopleList()
                setupStoryList()
                bindDetailView()
            }

        }
        // Covers the sections set synchronously above; the async list loaders call it again when
        // their results change visibility.
        updateDividerVisibility()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // spaceContext must already be set when the fragment attaches, because the manager
        // captures it here.
        privacyManager = PrivacyManager(spaceContext, this)
    }

    /**
     * Does nothing while either the detail view or the asset is missing; bindDetailView can be
     * called again after setData.
     */
    fun bindDetailView() {
        detailView?.let { view ->
            val entry = assetEntry ?: return
            view.setSpaceContext(spaceContext)
            view.setData(entry)
        }
    }

    /**
     * The memo is always made visible here; setData later hides it for read-only modes when it is
     * empty.
     */
    fun setupMemoView() {
        memoLayout?.visibility = View.VISIBLE
        memoView?.expandMaxLine = 10000
        memoView?.updateText(assetEntry?.asset?.memo, isEditable)
        memoView?.setTextColor(R.color.asset_info_txt)
        // Logs an unfold click each time the collapsed memo is expanded.
        memoView?.expandTextOnExpandCallback = {
            eventTracker?.logPreview("clickUnfold", Int.MAX_VALUE)
        }
        // Reads memoView and assetEntry at event time, not at setup, so a later setData changes
        // which asset a blur saves to.
        memoView?.setContentTxtFocusChangeListener { _: View, hasFocus: Boolean ->
            val text = memoView ?: return@setContentTxtFocusChangeListener
            val entry = assetEntry ?: return@setContentTxtFocusChangeListener

            // Losing focus saves the current text whether or not it changed; gaining focus only
            // logs the edit click.
            if (!hasFocus) {
                val curStr = text.getText()
                val spaceContext = spaceContext
                BehaviorRecorder.record(RemarkAssets())
                Logger2.debug(TAG, "updateMemo, old:" + entry.asset.memo)
                // Sends one UpdateMemo request keyed by the asset's localId and observes the
                // result on the main thread with MemoUpdateObserver; the Disposable is not added
                // to disposables.
                ServiceLocator.getComponent(spaceContext)
                        .getAssetById()
                        .editAssets(AssetsEditReq.UpdateMemo(arrayListOf<String>(entry.asset.localId), curStr))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MemoUpdateObserver(entry, null))
                // A groupId above zero together with the deepMgr setting starts a backup of this
                // single asset and shows a toast.
                val groupId = BubbleManager.isLocalOnly(entry)
                if (SettingsStore.getInstance().deepMgr && groupId > 0) {
                    context?.let { context ->
                        val entries = newArrayList(entry)
                        BubbleManager.uploadLocalOnly(context, entries, 3, view)
                        showToastMessage(context, "备注成功，开始备份")
                    }
                }

                // Logged after every memo save, with the media kind chosen from isVideo and the
                // same groupId passed to BubbleManager.
                Monitor.logGroup03("comment_edit", if (entry.asset.isVideo) "视频" else "图片", entry.asset.size, FragmentTracker.currentName(), groupId, FragmentTracker.previousName())
            } else {
                eventTracker?.logPreview("clickNoteEdit", Int.MAX_VALUE, "外")
            }
        }
    }

    /**
     * Both map steps run on the ExecutorHolder thread, because subscribeOn applies to the whole
     * upstream; only doOnNext runs on the main thread.
     */
    fun setupAlbumList() {
        albumRecycler?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv.addItemDecoration(PaddingItemDecoration(0f, 0f, 21f, 0f))
            albumAdapter = AlbumIconAdapter(this, eventTracker, isEditable)
            rv.adapter = albumAdapter
            assetEntry?.let { asset ->
                val albumMgr = ServiceLocator.getComponent(viewModel.spaceContext).tagStore()
                val assetEntryMgr = ServiceLocator.getComponent(viewModel.spaceContext).assetEntryMgr()
                                val tagIds = asset.asset.tagsArray.toList()
                // Tag ids that getTagById cannot resolve are dropped by mapNotNull before
                // mapAlbums sees the list.
                Observable.just(0)
                        .map { tagIds.mapNotNull { albumMgr.getTagById(it) } }
                        .subscribeOn(ExecutorHolder.getExecutor())
                        .map { SlideUpViewModel.mapAlbums(asset, albumMgr, assetEntryMgr, it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { albums ->
                            albumLayout?.visibility = if (albums.isEmpty()) View.GONE else View.VISIBLE
                            // Called on every emission, because an empty album list hides the
                            // section and may leave the divider with nothing to separate.
                            updateDividerVisibility()
                            albumAdapter?.let {
                                // Adapter contents are replaced and the whole list is redrawn, so
                                // it must happen on the main thread.
                                checkMainThread()
                                it.albums = albums.toMutableList()
                                it.notifyDataSetChanged()
                            }
                        }
                        .subscribe()
                        .apply {
                            // Tracked in the fragment's disposables, so the subscription is owned
                            // by the fragment rather than left free-running.
                            disposables.add(this)
                        }
            }
        }
    }

    /**
     * The people tag ids are read synchronously on the calling thread; getAllPeople2 may emit many
     * times, and each emission refilters and redraws the list.
     */
    fun setupPeopleList() {
        peopleRecycler?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv.addItemDecoration(PaddingItemDecoration(0f, 0f, 21f, 0f))
            peopleAdapter = PeopleAdapter(this, eventTracker, isEditable)
            rv.adapter = peopleAdapter
            assetEntry?.let { asset ->
                val peopleMgr = ServiceLocator.getComponent(viewModel.spaceContext).getPeoples()
                val tagStore = ServiceLocator.getComponent(viewModel.spaceContext).tagStore()
                // ids of the people tags carried by this asset
                val tagIds = tagStore.getTagsByType(Tag.TYPE_PEOPLE)
                        .filter { asset.asset.hasTag(it.id) }
                        .map { it.id }
                // A person is kept when any of their tag ids is among the people tags this asset
                // carries, so an asset with no people tags yields an empty list and a hidden
                // section.
                peopleMgr.getAllPeople2()
                        .map { people -> people.filter { person -> person.tagIds().any { it in tagIds } } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { people ->
                            peopleLayout?.visibility = if (people.isEmpty()) View.GONE else View.VISIBLE
                            updateDividerVisibility()
                            peopleAdapter?.let {
                                checkMainThread()
                                it.people = people
                                it.notifyDataSetChanged()
                            }
                        }
                        .subscribe()
                        .apply {
                            disposables.add(this)
                        }
            }
        }
    }

    /**
     * Follows the same pattern as the album and people lists, filling the list from loadMoments
     * emissions mapped through mapMoments.
     */
    fun setupStoryList() {
        storyRecycler?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv.addItemDecoration(PaddingItemDecoration(0f, 0f, 21f, 0f))
            // Without an eventTracker no adapter is created, and the results only toggle section
            // visibility.
            storyAdapter = eventTracker?.let {
                StoryAdapter(this, it, isEditable)
            }
            rv.adapter = storyAdapter
            assetEntry?.let { asset ->
                val assetEntryMgr = ServiceLocator.getComponent(viewModel.spaceContext).assetEntryMgr()
                val momentMgr = ServiceLocator.getComponent(viewModel.spaceContext).momentMgr()
                momentMgr.loadMoments()
                        .map { SlideUpViewModel.mapMoments(assetEntryMgr, asset, momentMgr, it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { stories ->
                            storyLayout?.visibility = if (stories.isEmpty()) View.GONE else View.VISIBLE
                            updateDividerVisibility()
                            storyAdapter?.let {
                                checkMainThread()
                                it.items = stories
                                it.notifyDataSetChanged()
                            }
                        }
                        .subscribe()
                        .apply {
                            disposables.add(this)
                        }
            }
        }
    }

    /**
     * False only for the four cleanup modes and the recycler; read-only mode turns off memo
     * editing and is passed to every list adapter.
     */
    val isEditable: Boolean
        get() = !(mode == SectionType.othersClean || mode == SectionType.midaTra || mode == SectionType.similarClean
                || mode == SectionType.dorneRen || mode == SectionType.recycler)

    /**
     * Returns without touching the adapter when mode or the asset is null, so earlier items stay;
     * otherwise an empty list clears the tab.
     */
    fun updateFunctionItems() {
        val mode = mode ?: return
        val asset = assetEntry ?: return
        val spaceContext = spaceContext
        val items: MutableList<PreviewAction> = ArrayList()
        // Private and shared spaces, and the cleanup and pick modes, get no actions at all.
        when (spaceContext.type) {
            SpaceType.PRIVACY, SpaceType.SHARE -> {
            }
            else -> if (mode == SectionType.othersClean || mode == SectionType.similarClean || mode == SectionType.midaTra
                    || mode == SectionType.dorneRen || mode == MosaicContext.pick) {
            } else {
                // Only hidden, favorite and album modes get the favorite toggle; backup and
                // download get just Edit and Hide.
                if (mode == SectionType.hidden || mode == SectionType.favorite || mode == SectionType.album) {
                    items.addAll(listOf(
                            PreviewAction.AddToFavorite,
                            PreviewAction.Encrypt,
                            PreviewAction.Download,
                            PreviewAction.Edit,
                            PreviewAction.SynoRio,
                            PreviewAction.AddToSpace,
                            PreviewAction.Hide
                    ))
                } else if (mode == MosaicContext.backup || mode == SectionType.download) {
                    items.addAll(listOf(
                            PreviewAction.Edit,
                            PreviewAction.Hide
                    ))
                } else if (mode == MosaicContext.lib || mode == SectionType.video || mode == SectionType.screenshot
                        || mode == SectionType.gif || mode == SectionType.location || mode == SectionType.cloudDirectory
                        || mode == SectionType.entity || mode == SectionType.directory || mode == SectionType.people
                        || mode == SectionType.recycler || mode == SectionType.moment || mode == SectionType.noBackup
                        || mode == SectionType.localNew || mode == SectionType.shareSpace || mode == SectionType.privacy
                        || mode == SectionType.search) {
                    items.addAll(listOf(
                            PreviewAction.Encrypt,
                            PreviewAction.Download,
                            PreviewAction.Edit,
                            PreviewAction.SynoRio,
                            PreviewAction.AddToSpace,
                            PreviewAction.Hide
                    ))
                }
            }
        }
        // 70003: hidden tag
        if (items.contains(PreviewAction.Hide) && asset.asset.hasTag(70003L)) {
            items[items.indexOf(PreviewAction.Hide)] = PreviewAction.UnHide
        }
        // Each swap keeps the action's position; for example, an album-mode asset that has a local
        // copy shows HasDownload third, in the slot Download had.
        if (items.contains(PreviewAction.Download) && asset.hasLocal()) {
            items[items.indexOf(PreviewAction.Download)] = PreviewAction.HasDownload
        }
        // 70001: favorite tag
        if (items.contains(PreviewAction.AddToFavorite) && asset.asset.hasTag(70001L)) {
            items[items.indexOf(PreviewAction.AddToFavorite)] = PreviewAction.RemoveFromFavorite
        }
        // functionAdapter exists only in the full layout, so in other modes the computed list is
        // discarded.
        functionAdapter?.let {
            checkMainThread()
            it.items = items
            it.notifyDataSetChanged()
        }

    }

    /**
     * The divider shows when at least one of memo, albums, people or stories is visible, and is
     * gone when all four are hidden.
     */
    fun updateDividerVisibility() {
        dividerLine?.visibility = if (memoLayout?.visibility == View.VISIBLE ||
                albumLayout?.visibility == View.VISIBLE ||
                peopleLayout?.visibility == View.VISIBLE ||
                storyLayout?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Chooses a delete flow from selectType; any type other than 1, 2 or 3 does nothing.
     */
    fun onDeleteResult(request: RecycleViewModel.SelectParams?) {
        if (request == null) {
            showToastMessage(activity, "删除失败")
            return
        }
        val type = request.selectType
        val assets = request.assetEntries
        when (type) {
            // Type 1 offers options: choice 0 deletes locally, choice 1 deletes both copies, and
            // any other choice deletes the cloud copy.
            1 -> activity?.let { activity ->
                RecycleDialogHelper.showDeleteOptionsDialog(activity, assets.size) { which ->
                    when (which) {
                        0 -> context?.let { context ->
                            assetViewModel?.deleteLocalNew(context, this, assets)
                        }
                        1 -> context?.let { context ->
                            assetViewModel?.deleteMixed(context, this, assets)
                        }
                        else -> assetViewModel?.deleteCloud(assets)
                    }
                }
            }
            // Type 2 always ends in deleteMixed after the cloud delete dialog; the callback is
            // only reached once the preference check below allows it.
            2 -> context?.let { context ->
                val callback = Consumer<List<AssetEntry>> {
                    activity?.let { activity ->
                        RecycleDialogHelper.showCloudDeleteDialog(activity, assets) { _ ->
                            context?.let { context ->
                                assetViewModel?.deleteMixed(context, this, assets)
                            }
                        }
                    }
                }
                // When the preference is false, the explanation dialog is shown and
                // ConfirmDeleteClick decides when the callback runs; when true, the dialog is
                // skipped.
                if (!SettingsStore.getInstance().preferences.getBoolean(SettingKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                    StandardDialog.Builder(context)
                            .setView(DeleteConfirmDialogView(context))
                            .setPositiveButton("我知道了", ConfirmDeleteClick(callback, assets))
                            .setNegativeButton("取消", CancelDialogClick)
                            .create()
                            .show()
                    Monitor.logGroup24("show", "show")
                } else {
                    callback.accept(assets)
                }
            }
            // Type 3 deletes from the cloud whatever entries the delete dialog hands back, which
            // may differ from assets.
            3 -> activity?.let { activity ->
                RecycleDialogHelper.showDeleteDialog(activity, assets) { entries ->
                    assetViewModel?.deleteCloud(entries)
                }
            }
        }
    }

    /**
     * Called from all four delete outputs; a false result shows the failure toast.
     */
    fun onDeleteFinished(result: Boolean) {
        if (result) {
            showToastMessage(context, "删除成功")
        } else {
            showToastMessage(context, "删除失败")
        }
    }

    fun onRestoreResult(result: Boolean) {
        if (result) {
            showToastMessage(context, "恢复成功")
        } else {
            showToastMessage(context, "恢复失败")
        }
    }

    /**
     * Shows a non-cancelable loading dialog when the download subscribes and hides it when the
     * download ends or fails; states other than 3 and 4 leave it showing.
     */
    fun waitDownloadToEdit(entry: AssetEntry) {
        // If there is no context, the dialog is null and the show and dismiss helpers receive
        // null.
        val dialog = context?.let {
            StandardDialog.Builder(it).setLoading().setCancelable(false).create()
        }
        disposables.add(ServiceLocator.getComponent(spaceContext)
                .downloadPresenter()
                .downloadAsset(entry.asset.localId, true)
                .doOnSubscribe { showDialogSafely(dialog) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    when (item.state.get()) {
                        // State 3 polls on an IO coroutine until the fragment's assetEntry field,
                        // not the entry parameter, has a resourcePath, and then opens the editor
                        // on the main thread.
                        3 -> CoroutineHelper.launchIo {
                            // wait until the asset has a local resource path
                            while (true) {
                                if (assetEntry?.resourcePath != null) {
                                    withContext(Dispatchers.Main) {
                                        showToastMessage(context, "下载完成")
                                        dismissDialogSafely(dialog)
                                        assetEntry?.let { editImage(it) }
                                    }
                                    break
                                }
                                // Blocks the IO thread for 800 ms between checks; the loop has no
                                // timeout and ends only when a path appears.
                                SystemClock.sleep(800L)
                            }
                        }
                        // State 4 ends the wait with a toast and closes the dialog without opening
                        // the editor.
                        4 -> {
                            showToastMessage(context, "下载中断")
                            dismissDialogSafely(dialog)
                        }
                    }
                }, {
                    // Any stream error closes the dialog and asks the user to retry.
                    showToastMessage(context, "下载出错，请重试")
                    dismissDialogSafely(dialog)
                }, {
                }))
    }

    /**
     * Opens the system editor on the asset's local file through a content URI, with read access
     * granted to the receiving app.
     */
    fun editImage(entry: AssetEntry) {
        val intent = Intent(Intent.ACTION_EDIT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority.
        intent.setDataAndType(FileProvider.getUriForFile(requireContext(), "tc.lorriren.fileprovider", File(entry.resourcePath)), "image/*")
        // Checks that some activity can take the intent first, because startActivity would
        // otherwise throw ActivityNotFoundException.
        if (context?.let { intent.resolveActivity(it.packageManager) } != null) {
            startActivity(intent)
        } else {
            showToastMessage(context, "暂无应用支持该功能")
        }
    }

    /**
     * The positive button does nothing itself; the entered name goes to SpaceNameInputListener
     * together with the assets.
     */
    fun showCreateSpaceDialog(assets: List<AssetEntry>) {
        Monitor.logSpaceEvent("clickCreateSpace", "show", "发布到")
        showDialogSafely(context?.let {
            StandardDialog.Builder(it)
                    .setTitle("新建共享群")
                    .setInput(hint = "请输入群名称", inputType = 1, onInput = SpaceNameInputListener(this, assets))
                    .setPositiveButton("确定") { _, _ -> }
                    .setNegativeButton("取消") { dialog, _ -> dialog.cancel() }
                    .create()
        })
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a button handler; both
     * arguments are ignored.
     */
    fun moveToPrivacy(dialog: DialogInterface, which: Int) {
        assetEntry?.let {
            privacyManager.encryptAssets(newArrayList(it))
        }
        onComplete?.invoke()
    }

    /**
     * Starts the same local-only backup as backupLocalOnly, then logs the album add with the
     * groupId, which is zero or less when no backup started.
     */
    fun onAddedToAlbum(entry: AssetEntry) {
        val groupId = BubbleManager.isLocalOnly(entry)
        if (SettingsStore.getInstance().deepMgr && groupId > 0) {
            context?.let { context ->
                BubbleManager.uploadLocalOnly(context, newArrayList(entry), 3, view)
            }
        }
        Monitor.logGroup03("album_add", FragmentTracker.currentName(), groupId, 1, FragmentTracker.previousName())
    }

    /**
     * Uploads the asset only when deepMgr is on and BubbleManager reports a groupId above zero.
     */
    fun backupLocalOnly(entry: AssetEntry) {
        val groupId = BubbleManager.isLocalOnly(entry)
        if (SettingsStore.getInstance().deepMgr && groupId > 0) {
            context?.let { context ->
                BubbleManager.uploadLocalOnly(context, newArrayList(entry), 3, view)
            }
        }
    }

    companion object {
        private const val TAG = "MemoHelper"
        /**
         * Sets fields directly rather than through arguments, so mode, spaceContext and onComplete
         * must be assigned here before the fragment is added.
         */
        fun newInstance(mosaicCtx: MosaicContext, spaceContext: SpaceContext, onComplete: (() -> Unit)?): PreviewAssetSlideUpFragment {
            val fragment = PreviewAssetSlideUpFragment()
            fragment.spaceContext = spaceContext
            fragment.onComplete = onComplete
            fragment.mode = mosaicCtx
            return fragment
        }
    }

    /**
     * May run before the views are looked up, in which case only assetEntry and the function items
     * are affected, since memoLayout and memoView are still null.
     */
    override fun setData(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
        // Read-only modes hide an empty memo; for example, a recycler-mode asset with a null memo
        // gets GONE, while any editable mode keeps the section for typing.
        if (!isEditable && assetEntry.asset?.memo.isNullOrEmpty()) {
            memoLayout?.visibility = View.GONE
        } else {
            memoLayout?.visibility = View.VISIBLE
        }
        memoView?.updateText(assetEntry.asset?.memo, isEditable)
        // Recomputes actions for the new asset, for example turning Hide into UnHide when the new
        // asset carries the hidden tag.
        updateFunctionItems()
    }
}
