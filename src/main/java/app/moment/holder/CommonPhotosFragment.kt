/*
 * Shared base for photo mosaic fragments that connects view models to the menus and to the delete
 * flow. onAttach creates recycleVm, and onActivityCreated then subscribes to its LiveData and gets
 * the other view models, so that order is required. Bottom-menu items go through
 * runWithCheckedAssets, which hands the adapter's checked assets to action objects built with this
 * fragment. Deleting outside a space publishes the entries to recycleVm, and each select-params
 * emission from recycleVm drives performAction. Inside a space, deleting checks authority first
 * and then goes to performSpaceAction. Each delete path stops the adapter's edit mode after its
 * dialog callback runs.
 */
package app.moment.holder

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.album.action.ConfirmDeleteClick
import app.album.action.CancelDialogClick
import app.album.action.RecycleDialogHelper
import app.album.list.AddToAlbumPresenter
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.asset.query.AssetQuery2
import app.decoration.MenuUtils
import app.effect.SynoRioTemplate
import app.events.Monitor
import app.core.util.monitor.EventTags
import app.moment.assets.LoadTemplatesJob
import app.moment.assets.TemplatesViewModel
import app.photo.viewmodel.AbstractPhotosFragment
import app.photo.viewmodel.RecycleViewModel
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.reminder.bubble.BubbleTipController
import app.space.ui.AssetAuthorityViewModel
import app.space.ui.AddMediasToSpaceViewModel
import app.space.ui.SpaceListViewModel
import app.space.ui.SpaceMosaicFragment
import app.space.ui2.SpaceNavigatorProxy
import support.app.global.AppContextHolder
import app.util2.CommonUtils as ToastUtils
import presentation.menu.checkable.CheckableMenuHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import tc.lorriren.R

abstract class CommonPhotosFragment : AbstractPhotosFragment() {

    /**
     * spaceListVm, addMediasToAlbumViewModel, addMediasToSpaceViewModel, authorityViewModel and
     * templatesVm are assigned in onActivityCreated and recycleVm in onAttach; reading a lateinit
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var spaceListVm: SpaceListViewModel
    lateinit var recycleVm: RecycleViewModel
    lateinit var addMediasToAlbumViewModel: AddToAlbumPresenter
    lateinit var addMediasToSpaceViewModel: AddMediasToSpaceViewModel
    lateinit var authorityViewModel: AssetAuthorityViewModel
    private lateinit var templatesVm: TemplatesViewModel
    /**
     * Null until templatesVm.templates first emits, then replaced by each emitted list.
     */
    var templates: List<SynoRioTemplate>? = null
    /**
     * Assigned in onActivityCreated from the application context rather than this fragment's
     * context.
     */
    lateinit var menuSelectStatusHelper: CheckableMenuHelper
    /**
     * Assigned in onAttach, after ensureSpaceContext, from spaceContext and this fragment.
     */
    lateinit var privacyManager: PrivacyManager

    private val fragmentTag: String = "CommonPhotosLibFragment"

    val bubbleTipController = BubbleTipController()

    override fun getSceneName(): String = fragmentTag

    /**
     * The menu resource depends on both the space context and the mosaic context, so it can differ
     * between space and library screens.
     */
    override fun getBottomMenuRes(): Int {
        return MenuUtils.getMenuForMosaic(spaceContext, getMosaicContext())
    }

    /**
     * Actions never receive an empty list: with nothing checked, only a toast is shown and func is
     * not called.
     */
    fun runWithCheckedAssets(func: (List<AssetEntry>) -> Unit) {
        val checkedAssetItems = mediaAdapter.getCheckedAssetItems()
        if (checkedAssetItems.isEmpty()) {
            ToastUtils.showToast(context, "")
            return
        }
        func.invoke(checkedAssetItems)
    }

    /**
     * The space branch deletes only after checkAuthority runs its Runnable, and it passes mode 3
     * because performSpaceAction accepts no other mode.
     */
    open fun deleteCheckedAssets() {
        runWithCheckedAssets { assetEntities ->
            if (!spaceContext.isSpace()) {
                recycleVm.publishAssetEntries(assetEntities)
            } else {
                authorityViewModel.checkAuthority(
                    assetEntities,
                    Runnable {
                        performSpaceAction(
                            3, assetEntities
                        )
                    })
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // AddToAlbumPresenter, AssetAuthorityViewModel and, in onAttach, RecycleViewModel use
        // spaceStore as factory; the rest use the default factory, all scoped to this fragment.
        addMediasToAlbumViewModel =
            ViewModelProvider(this, spaceStore).get(AddToAlbumPresenter::class.java)
        addMediasToSpaceViewModel =
            ViewModelProvider(this).get(AddMediasToSpaceViewModel::class.java)
        authorityViewModel = ViewModelProvider(
            this,
            spaceStore
        ).get(AssetAuthorityViewModel::class.java)
        templatesVm = ViewModelProvider(this).get(TemplatesViewModel::class.java)
        spaceListVm = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        // selectType picks the branch in performAction; an emission whose mode is not 1, 2 or 3
        // does nothing there.
        recycleVm.loadSelectParams().observe(viewLifecycleOwner) { selectParams: RecycleViewModel.SelectParams? ->
            performAction(
                selectParams!!.selectType,
                selectParams.assetEntries
            )
        }
        // Each result LiveData shows one toast for true and another for false, and
        // viewLifecycleOwner stops delivery once the view is destroyed.
        recycleVm.deleteMixedResult.observe(
            viewLifecycleOwner
        ) { aBoolean: Boolean? ->
            if (aBoolean!!) {
                ToastUtils.showToast(context, "")
            } else {
                ToastUtils.showToast(context, "")
            }
        }
        recycleVm.deleteLocalResult.observe(
            viewLifecycleOwner
        ) { aBoolean: Boolean? ->
            if (aBoolean!!) {
                ToastUtils.showToast(context, "")
            } else {
                ToastUtils.showToast(context, "")
            }
        }
        recycleVm.restoreResult.observe(
            viewLifecycleOwner
        ) { aBoolean: Boolean? ->
            if (aBoolean!!) {
                ToastUtils.showToast(context, "")
            } else {
                ToastUtils.showToast(context, "")
            }
        }
        recycleVm.deleteCloudResult.observe(
            viewLifecycleOwner
        ) { aBoolean: Boolean? ->
            if (aBoolean!!) {
                ToastUtils.showToast(context, "")
            } else {
                ToastUtils.showToast(context, "")
            }
        }
        recycleVm.deleteForeverResult.observe(
            viewLifecycleOwner
        ) { success: Boolean? ->
            if (success!!) {
                ToastUtils.showToast(context, "")
                return@observe
            }
            ToastUtils.showToast(context, "")
        }
        templatesVm.templates.observe(
            viewLifecycleOwner
        ) { synoRioTemplates -> templates = synoRioTemplates!! }
        menuSelectStatusHelper = CheckableMenuHelper(AppContextHolder.appContext)
        // SpaceMosaicFragment subclasses skip the empty-view setup and template loading.
        if (this !is SpaceMosaicFragment) {
            emptyViewHelper.setImage2(R.drawable.ic_no_data)
            emptyViewHelper.setMessage2("没有发现照片，去拍几张吧～")
            // The empty view starts hidden and is shown after 500 ms; setMosaicData later switches
            // it depending on whether the query has assets.
            emptyViewHelper.setVisible(false)
            emptyViewHelper.hideNow()
            emptyViewHelper.showDelayed(500L)
            // The job runs in templatesVm.scope, which belongs to the view model rather than to
            // the fragment's view.
            if (context != null) {
                templatesVm.scope.launch { LoadTemplatesJob(templatesVm).run() }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Called before spaceContext is read for PrivacyManager.
        ensureSpaceContext()
        privacyManager = PrivacyManager(spaceContext, this)
        // Created here so that it exists before onActivityCreated subscribes to its LiveData.
        recycleVm =
            ViewModelProvider(this, spaceStore).get(RecycleViewModel::class.java)
        recycleVm.registerLauncher(this)
    }

    /**
     * Every branch falls through to super, so the return value is super's even for items handled
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.pick_assets -> {
                // Without a context the item goes straight to super and nothing is logged.
                val ctx: Context = context ?: return super.onOptionsItemSelected(item)
                Monitor.logGroup13("enter", "2", "")
                // openPick runs only when SpaceNavigatorProxy.delegate is set; the callback toasts
                // the picked count, for example "3" for three entries, or "null" when the list is
                // null.
                SpaceNavigatorProxy.delegate?.openPick(
                    spaceContext,
                    ctx,
                    JsonPolymorphic.EmptyTypeB(),
                    30,
                    0,
                    object : AssetListCallback() {
                        override fun onResult(assetEntries: List<AssetEntry>?) {
                            ToastUtils.showToast(
                                context,
                                "" + assetEntries?.size
                            )
                        }
                    },
                    false
                )
            }
            R.id.sort_by_photo_time -> setOrderStrategy(AssetQuery2.SortType.LIB_CREATE_TIME)
            R.id.sort_by_upload_time -> setOrderStrategy(AssetQuery2.SortType.LIB_UPLOAD_TIME)
            R.id.view_daily -> setViewBy(AssetQuery2.GroupType.DAILY)
            R.id.view_month -> setViewBy(AssetQuery2.GroupType.MONTHLY)
            R.id.view_year -> setViewBy(AssetQuery2.GroupType.YEARLY)
            R.id.multi_select -> mediaAdapter.startEdit(-1)
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * requireContext throws IllegalStateException when the fragment is detached; the text typed
     * into the dialog is handled by CreateSpaceAction, which holds this fragment and list.
     */
    internal fun showConfirmThenRun(list: List<AssetEntry>) {
        Monitor.logGroup08("clickCreateSpace", "show", "")
        val context = requireContext()
        ToastUtils.showDialogSafely(
            StandardDialog.Builder(context)
                .setTitle("")
                .setInput(
                    hint = "",
                    inputType = InputType.TYPE_CLASS_TEXT,
                    onInput = CreateSpaceAction(this, list)
                )
                .setPositiveButton("", CreateSpaceConfirmListener)
                .setNegativeButton("", CreateSpaceCancelListener)
                .create()
        )
    }

    /**
     * Leaves multi-select mode when the fragment stops being visible, so a selection does not
     * carry over.
     */
    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
        if (mediaAdapter.editing) {
            mediaAdapter.stopEdit()
        }
    }

    /**
     * Re-evaluated on every data update, so the empty view follows the latest query.
     */
    override fun setMosaicData(data: AssetQuery2) {
        super.setMosaicData(data)
        if (data.isAssetsEmpty) {
            emptyViewHelper.showNow()
        } else {
            emptyViewHelper.hideNow()
        }
    }

    /**
     * Every id handled here returns true and unknown ids go to super; each action runs only if
     * some assets are checked, and delete goes through deleteCheckedAssets instead.
     */
    override fun handleMenuItem(item: MenuItem): Boolean {
        val ret = true
        when (item.itemId) {
            R.id.add_to_favorite -> {
                photosAnalyticHelper.logPreview("clickFavorites")
                runWithCheckedAssets(AddToFavoriteAction(this))
            }
            R.id.backup_asset -> {
                photosAnalyticHelper.logPreview("clickBackup")
                runWithCheckedAssets(SaveLocalAssetsAction(this))
            }
            R.id.decrypt -> {
                Monitor.logGroup32("secretDecrypt", getMosaicContext().label)
                runWithCheckedAssets(PrivacyAssetsAction(this))
            }
            R.id.encrypt -> {
                photosAnalyticHelper.logPreview("clickEncrypt")
                runWithCheckedAssets(ShowEncryptDialog(this))
            }
            R.id.download_media -> {
                photosAnalyticHelper.logPreview("clickDownload")
                runWithCheckedAssets(NonLocalAssetsCallback(this))
            }
            R.id.add_to_space -> {
                photosAnalyticHelper.logPreview("clickPublish")
                runWithCheckedAssets(AddToSpaceDialogAction(this))
            }
            R.id.add_to_hidden -> {
                photosAnalyticHelper.logPreview("clickHide")
                runWithCheckedAssets(AddAssetsToSpaceAction(this))
            }
            R.id.remove_from_favorite -> runWithCheckedAssets(MoveToSecureAction(this))
            R.id.remove_from_hidden -> runWithCheckedAssets(RemoveFromSecureAction(this))
            R.id.delete -> {
                photosAnalyticHelper.logPreview("clickDelete")
                deleteCheckedAssets()
            }
            R.id.share -> {
                photosAnalyticHelper.logPreview("clickShare")
                runWithCheckedAssets(ExportAssetsAction(this))
            }
            R.id.add_to_album -> {
                photosAnalyticHelper.logPreview("clickAdd")
                runWithCheckedAssets(AddToAlbumAction(this))
            }
            R.id.add_to_my_space -> runWithCheckedAssets(AddMediasToSpaceAction(this))
            R.id.photo_movie -> {
                photosAnalyticHelper.logPreview("clickMovie")
                Monitor.record(EventTags.PHOTO_MOVIE, "graphSelector", false, 3)
                runWithCheckedAssets(SelectTemplateAction(this))
            }
            else -> return super.handleMenuItem(item)
        }
        return ret
    }

    /**
     * Mode 2 deletes locally, mode 3 deletes from the cloud and mode 1 lets the user choose; any
     * other mode, or a missing context, does nothing.
     */
    open fun performAction(mode: Int, assetEntries: List<AssetEntry>) {
        when (mode) {
            2 -> {
                val ctx2: Context = context ?: return
                // Wrapping the delete dialog in a Consumer lets it run either at once or from the
                // confirm dialog's positive button.
                Consumer<List<AssetEntry>> {
                    RecycleDialogHelper.showDeleteDialog(ctx2, assetEntries) {
                        recycleVm.deleteLocalNew(ctx2, this@CommonPhotosFragment, assetEntries)
                        mediaAdapter.stopEdit()
                    }
                }.also { func ->
                    if (!SettingsStore.getInstance().sessionCache.getBoolean(SettingKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                        val ctx1 = ctx2
                        val dialog = StandardDialog.Builder(ctx2).setView(
                            DeleteConfirmDialogView(ctx1)
                        )
                            .setPositiveButton(
                                "",
                                ConfirmDeleteClick(func, assetEntries)
                            )
                            .setNegativeButton("", CancelDialogClick).create()
                        dialog.show()
                        Monitor.logGroup24("show", "show")
                    } else {
                        func.accept(assetEntries)
                    }
                }
            }
            3 -> {
                val ctx: Context = context ?: return
                RecycleDialogHelper.showUnbackedDeleteDialog(
                    ctx, assetEntries
                ) {
                    recycleVm.deleteCloud(
                        assetEntries
                    )
                    mediaAdapter.stopEdit()
                }
            }
            1 -> {
                val ctx: Context = context ?: return
                // For op 0 it deletes mixed, for op 1 local and for op 2 cloud; any other op
                // deletes nothing but still stops edit mode.
                RecycleDialogHelper.showDeleteOptionsDialog(ctx, count = assetEntries.size) { op ->
                    when (op) {
                        0 -> recycleVm.deleteMixed(ctx, this, assetEntries)
                        1 -> recycleVm.deleteLocalNew(ctx, this, assetEntries)
                        2 -> recycleVm.deleteCloud(assetEntries)
                    }
                    mediaAdapter.stopEdit()
                }
            }
        }
    }

    private fun performSpaceAction(mode: Int, assetEntries: List<AssetEntry>) {
        // Throws IllegalArgumentException unless mode is 3 inside a space, which is what
        // deleteCheckedAssets passes.
        require(mode == 3 && spaceContext.isSpace()) {
            "invalidate state, mode: $mode, spaceContext: $spaceContext"
        }
        val ctx: Context = context ?: return
        RecycleDialogHelper.showCloudDeleteDialog(ctx, assetEntries) {
            recycleVm.deleteCloud(assetEntries)
            mediaAdapter.stopEdit()
        }
    }

    /**
     * Stops at the first video or GIF; an empty list gives false.
     */
    internal fun hasVideoOrGif(assetEntries: List<AssetEntry>): Boolean {
        for (assetEntry in assetEntries) {
            if (assetEntry.asset.isVideo || assetEntry.asset.isGif) {
                return true
            }
        }
        return false
    }
}
