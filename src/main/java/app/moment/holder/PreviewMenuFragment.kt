package app.moment.holder

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.activity.FragmentTracker
import app.album.list.AddToAlbumPresenter
import app.cache2.showDeletePermissionDialog
import app.events.Monitor
import app.photo.viewmodel.RecycleViewModel
import app.preview.detail.PreviewAssetDetailFragment
import app.preview.detail.PreviewContent
import app.preview.detail.PreviewDetailTabsFragment
import app.preview.detail.PreviewFragment
import app.prefs2.SettingsStore
import app.reminder.bubble.BubbleManager
import app.space.ui.AssetAuthorityViewModel
import app.space.ui.SpaceListViewModel
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils.newArrayList
import app.util2.CommonUtils.showDialogSafely
import app.util2.CommonUtils.showToast
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import tc.lorriren.R

/**
 * Preview screen with a bottom menu for adding the current asset to an album or space, encrypting
 * it, or making a movie from it. Deletes in shared spaces first go through a permission check.
 * View models are created in onActivityCreated and the PrivacyManager in onAttach, so menu
 * handlers depend on both having run. Companion helpers take the fragment as an explicit argument
 * and are used from lambdas and callback classes such as CreateSpaceCallback.
 */
open class PreviewMenuFragment : PreviewFragment() {
    /**
     * These lateinit fields throw if they are read before onActivityCreated has assigned them.
     */
    lateinit var authorityViewModel: AssetAuthorityViewModel
    lateinit var addMediasToAlbumViewModel: AddToAlbumPresenter
    lateinit var listViewModel: SpaceListViewModel
    lateinit var privacyManager: PrivacyManager

    /**
     * Returning true marks the delete as handled, although the actual deletion happens later in
     * the asynchronous permission callback.
     */
    override fun deleteEntry(assetEntry: AssetEntry): Boolean {
        if (viewModel == null) {
            return super.deleteEntry(assetEntry)
        }
        if (!spaceContext.isSharedSpace){
            return super.deleteEntry(assetEntry)
        }
        val assets = newArrayList(assetEntry)
        // When maxCanAddCount is positive, the permission dialog opens with both values. Otherwise
        // the asset goes straight to handleDeleteAction with index 3.
        authorityViewModel.validateDeletePermission(assets){ currentItemIndex, maxCanAddCount ->
            if (maxCanAddCount > 0) {
                showPickerDialog(this, assets, currentItemIndex, maxCanAddCount)
            } else {
                this.addAssetsWithRange(3,assets)
            }
        }
        return true
    }


    /**
     * Forwards unchanged to handleDeleteAction.
     */
    private fun addAssetsWithRange(currentItemIndex: Int, assets: List<AssetEntry>) {
        handleDeleteAction(currentItemIndex, assets)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view models use the getSpaceDetector() factory and are scoped to this fragment,
        // while SpaceListViewModel uses the default factory.
        authorityViewModel = ViewModelProvider(this, getSpaceDetector()).get(AssetAuthorityViewModel::class.java)
        addMediasToAlbumViewModel = ViewModelProvider(this, getSpaceDetector()).get(AddToAlbumPresenter::class.java)
        listViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach, so it exists before the view models and is ready for the encrypt
        // and add-to-album paths.
        privacyManager = PrivacyManager(spaceContext, this)
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        // Cases that set result to true skip the superclass handler. Cases that leave it false
        // also fall through to super.
        var result = false
        when(item.itemId){
            R.id.add_to_album -> {
                photosAnalyticHelper.logPreview("clickAdd")
                result = true
                // With no activity, the click still counts as handled but nothing is shown.
                val activity = activity ?: return true
                val asset = currentAssetEntry
                if (asset != null) {
                    addMediasToAlbumViewModel.showAddToAlbumDialog(activity, medias = newArrayList(asset), completeAction = { afterAddToAlbum(asset, this) }, privacyManager = privacyManager)
                } else {
                    // Without a current asset, a prompt to select a photo is shown instead.
                    ShowSelectPhotoToastAction(this)()
                }
            }
            R.id.add_to_space -> {
                photosAnalyticHelper.logPreview("clickPublish")
                // Add to space leaves result false, so after the sheet is shown,
                // super.onBottomMenuItemClick also runs.
                val assetEntry = currentAssetEntry ?: return super.onBottomMenuItemClick(item)

                AddMediasToSpaceBottomSheetDialog(
                        spaceContext,
                        AddMediasToSpaceBottomSheetDialog.Type.Add,
                        SpaceSheetClickListener(this, assetEntry),
                        {}
                ).show(requireActivity().supportFragmentManager, "addMediasToSpaceBottomSheet")
            }
            R.id.encrypt -> {
                photosAnalyticHelper.logPreview("clickEncrypt")
                result = true
                // The dialog cannot be dismissed by back or outside touch, and only the positive
                // button leads to encryption.
                val dialog = activity?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setMessage("为了确保数据安全，加密行为将删除本地照片，同时把文件上传到服务端加密保存")
                    builder.setPositiveButton("确定") { di, which -> encryptAssets(this, di, which) }
                    builder.setNegativeButton("取消") { dialog, _ -> dialog.cancel() }
                    builder.setCancelable(false)
                    builder.create()
                }
                showDialogSafely(activity, dialog)
            }
            R.id.photo_movie -> {
                photosAnalyticHelper.logPreview("clickMovie")
                result = true
                // The list holds zero or one asset, and the click is logged with that size before
                // validation.
                val assets = currentAssetEntry?.let { listOf(it) }?: emptyList()
                Monitor.logGroup03("movie_click", FragmentTracker.currentName(), FragmentTracker.previousName(), assets.size)

                // An empty list has no video or GIF, so it is passed to the template browser as
                // is.
                if(assets.any { it.asset.isVideo || it.asset.isGif}) {
                    showToast(context, "暂不支持视频或GIF")
                }else{
                    SpaceNavigatorProxy.openMovieTemplateBrowser(this, assets)
                }
            }
        }
        return result || super.onBottomMenuItemClick(item)
    }

    override fun createDetailView(): PreviewContent {
        // Without a context, the plain detail fragment is used and no space context or close
        // callback is set.
        return if (context == null) {
            PreviewAssetDetailFragment()
        } else {
            // read before apply so the panel's own property isn't picked up
            val currentSpace = spaceContext
            PreviewDetailTabsFragment().apply {
                this.setSpaceContext(currentSpace)
                // The callback uses the qualified outer fragment so that closing the panel
                // dismisses this fragment's detail dialog.
                closeCallback = { dismissDetail(this@PreviewMenuFragment) }
            }
        }
    }


    override fun getBottomMenuRes(): Int {
        return R.menu.menu_bottom_preview_common
    }

    companion object {

        fun dismissDetail(y: PreviewMenuFragment) {
            y.dismissDetailDialog()
        }

        /**
         * Returns null when the fragment has no view model, which callers such as
         * CreateSpaceCallback treat as a no-op.
         */
        fun viewModelOf(y: PreviewMenuFragment): RecycleViewModel? {
            return y.viewModel
        }

        fun encryptAssets(
                this0: PreviewMenuFragment,
                di: DialogInterface,
                i1: Int
        ) {
            // The asset is read when the button is clicked, not when the dialog opened, and the
            // call returns quietly if none is current. The dialog and button index are unused.
            val assetEntry: AssetEntry = this0.currentAssetEntry ?: return
            this0.privacyManager.encryptAssets(newArrayList(assetEntry))
        }

        /**
         * The input is handled by CreateSpaceAction2, and both buttons have empty handlers.
         */
        fun showCreateSpaceDialog(y: PreviewMenuFragment, list: List<AssetEntry>) {
            Monitor.logGroup08("clickCreateSpace", "show", "发布到")
            val context = y.context
            // With no context, a null dialog is passed to showDialogSafely, after the show event
            // has already been logged.
            val dialog = if (context == null) {
                null
            } else {
                StandardDialog.Builder(context)
                        .setTitle("新建共享群")
                        .setInput(hint = "请输入群名称", inputType = InputType.TYPE_CLASS_TEXT, onInput = CreateSpaceAction2(y, list))
                        .setPositiveButton("确定") { _, _ ->
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                        }
                        .create()
            }
            showDialogSafely(dialog)
        }

        fun afterAddToAlbum(entry: AssetEntry, this0: PreviewMenuFragment) {
            // Counts how many of the single entry are local-only, giving 0 or 1, and reuses that
            // number for both the upload check and the log.
            val count = BubbleManager.countLocalOnly(newArrayList(entry))
            if (SettingsStore.getInstance().deepMgr && count > 0) {
                val context = this0.context
                if (context != null) {
                    BubbleManager.uploadLocalOnly(context, newArrayList(entry), 3, this0.view)
                }
            }
            // Logged on every completion, with the local-only count and a media count of 1,
            // whether or not an upload started.
            Monitor.logGroup03("album_add", FragmentTracker.currentName(), count, 1, FragmentTracker.previousName())
        }

        fun showPickerDialog(
                this0: PreviewMenuFragment,
                mediaList: List<AssetEntry>,
                startAlbumFrom: Int,
                startSpaceFrom: Int
        ) {
            // The two start values come from the delete-permission check, and CreateSpaceCallback
            // publishes the same list when its button is pressed.
            showDeletePermissionDialog(this0.requireContext(), mediaList, startAlbumFrom, startSpaceFrom, CreateSpaceCallback(this0, mediaList))
        }
    }
}
