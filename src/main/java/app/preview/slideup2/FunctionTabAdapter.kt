/*
 * Shows a row of action tabs for the asset being previewed and turns a tap on a tab into the
 * matching operation on that asset. onCreateViewHolder inflates each tab and gives it the
 * adapter's listener. onBindViewHolder fills the icon and label from the PreviewAction at that
 * position and routes clicks on the container to onFunctionClick. onFunctionClick reaches the
 * slide-up fragment through the listener, reads the fragment's current assetEntry, and either runs
 * the action or starts its dialog, toast or navigation using the fragment's context, view models
 * and spaceContext.
 */
package app.preview.slideup2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.activity.FragmentTracker
import app.events.Monitor
import app.util3.Logger2
import app.space.ui2.SpaceNavigatorProxy
import app.album.action.AlbumAssetActions
import app.album.action.RemoveMediaFromAlbumAction
import app.preview.detail.PreviewAction
import app.preview.slideup.AddMediasClickListener
import app.preview.slideup.AssetActionHandler
import app.preview.slideup.AddAssetConfirmListener
import app.preview.slideup.EmptyDialogListener
import app.preview.slideup.PreviewAssetSlideUpFragment
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util2.CommonUtils
import tc.lorriren.R

/**
 * The listener is stored only so it can be handed to every view holder. onFunctionClick casts it
 * to AssetActionHandler, so passing any other subclass throws ClassCastException on the first tap.
 */
class FunctionTabAdapter(val functionTabClickListener: FunctionTabAdapter.FunctionTabClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The tabs appear in list order, and the adapter position indexes straight into this list. The
     * list starts empty, and assigning a new list does not notify the RecyclerView, so the caller
     * must do that.
     */
    var items: List<PreviewAction> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Finds the icon, label and clickable container once per inflated view, so rebinding only
     * changes their content.
     */
    class FunctionTabViewHolder(itemView: View,
                                val functionTabClickListener: FunctionTabAdapter.FunctionTabClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        var icon = itemView.findViewById<ImageView>(R.id.icon)
        var name = itemView.findViewById<TextView>(R.id.name)
        var container = itemView.findViewById<LinearLayout>(R.id.container)

        /**
         * Every branch acts on a one-element list built from the fragment's current asset. If the
         * fragment has no asset, the method returns before the when, so each branch can treat
         * assetEntry as non-null.
         */
        fun onFunctionClick(action: PreviewAction, view: View) {
            // The listener is always the slide-up fragment's handler
            val fragment = (functionTabClickListener as AssetActionHandler).fragment
            val assetEntry = fragment.assetEntry ?: return
            when (action) {
                PreviewAction.Encrypt -> {
                    // Branches that track a click log it first, with Int.MAX_VALUE as the second
                    // argument. Logging is skipped when the fragment has no eventTracker.
                    fragment.eventTracker?.logPreview("clickEncrypt", Int.MAX_VALUE)
                    val activity = fragment.activity
                    // Encrypting deletes the local copy, so ask for confirmation first
                    val dialog = if (activity == null) {
                        null
                    } else {
                        // Only the positive button goes on to moveToPrivacy. With
                        // setCancelable(false), back presses and outside touches cannot dismiss
                        // the dialog. When no activity is attached, null is passed to
                        // showDialogSafely instead.
                        AlertDialog.Builder(activity)
                                .setMessage("为了确保数据安全，加密行为将删除本地照片，同时把文件上传到服务端加密保存")
                                .setPositiveButton("确定") { dialogInterface, which ->
                                    fragment.moveToPrivacy(dialogInterface, which)
                                }
                                .setNegativeButton("取消") { dialogInterface, which ->
                                    EmptyDialogListener(dialogInterface, which)
                                }
                                .setCancelable(false)
                                .create()
                    }
                    CommonUtils.showDialogSafely(fragment.activity, dialog)
                }
                PreviewAction.Decrypt -> {
                    val entry = fragment.assetEntry
                    if (entry != null) {
                        fragment.privacyManager.decryptAssets(fragment.context, CommonUtils.newArrayList(entry))
                    } else {
                        Logger2.errorMsg("PrivacyPreviewFragment", "assetEntry is null")
                        CommonUtils.showToast(fragment.context, "解密失败")
                    }
                }
                PreviewAction.Edit -> {
                    fragment.eventTracker?.logPreview("clickEdit", Int.MAX_VALUE)
                    // Only still images can be edited: videos and GIFs get a toast. A still image
                    // without a local copy first needs confirmation, and the fragment and entry go
                    // to the confirm listener. A still image with a local copy opens the editor
                    // straight away.
                    if (!assetEntry.asset.isVideo && !assetEntry.asset.isGif) {
                        if (!assetEntry.hasLocal()) {
                            val context = fragment.context
                            // Cloud-only photos have to be downloaded before they can be edited
                            CommonUtils.showDialogSafely(if (context == null) null else StandardDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("云端照片需要将照片下载到本地才可进行编辑")
                                    .setPositiveButton("确定", AddAssetConfirmListener(fragment, assetEntry))
                                    .setNegativeButton("取消", EmptyDialogListener)
                                    .create())
                        } else {
                            fragment.editImage(assetEntry)
                        }
                    } else {
                        CommonUtils.showToast(fragment.context, "只能编辑照片")
                    }
                }
                PreviewAction.AddToSpace -> {
                    fragment.eventTracker?.logPreview("clickPublish", Int.MAX_VALUE)
                    // Opens the add-to-space sheet in Add mode. The last lambda backs the asset up
                    // locally only. requireActivity throws IllegalStateException if the fragment
                    // is not attached.
                    AddMediasToSpaceBottomSheetDialog(fragment.spaceContext,
                            AddMediasToSpaceBottomSheetDialog.Type.Add,
                            AddMediasClickListener(fragment, assetEntry),
                            { fragment.backupLocalOnly(assetEntry) })
                            .show(fragment.requireActivity().supportFragmentManager, "addMediasToSpaceBottomSheet")
                }
                PreviewAction.AddToAlbum -> {
                    fragment.eventTracker?.logPreview("clickAdd", Int.MAX_VALUE)
                    // The activity and the asset are read again here, and if either is missing the
                    // click ends silently. The dialog appears only when the fragment has an
                    // albumViewModel, and onAddedToAlbum runs as its completion action.
                    val activity = fragment.activity ?: return
                    val entry = fragment.assetEntry ?: return
                    fragment.albumViewModel?.showAddToAlbumDialog(activity,
                            medias = CommonUtils.newArrayList(entry),
                            completeAction = { fragment.onAddedToAlbum(entry) },
                            privacyManager = fragment.privacyManager)
                }
                PreviewAction.SynoRio -> {
                    fragment.eventTracker?.logPreview("clickMovie", Int.MAX_VALUE)
                    val entry = fragment.assetEntry ?: return
                    val list = CommonUtils.newArrayList(entry)
                    // The click is logged before the type check, so it counts even when the movie
                    // browser is refused. list.size is always 1 here.
                    Monitor.logGroup03("movie_click", FragmentTracker.currentName(), FragmentTracker.previousName(), list.size)
                    // Movies can only be made from still photos
                    if (list.any { it.asset.isVideo || it.asset.isGif }) {
                        CommonUtils.showToast(fragment.context, "暂不支持视频或GIF")
                        return
                    }
                    SpaceNavigatorProxy.openMovieTemplateBrowser(fragment, list)
                }
                PreviewAction.RemoveFromAlbum -> {
                    // Removal targets the fragment's albumId and passes null for the three
                    // trailing arguments.
                    val context = fragment.context ?: return
                    RemoveMediaFromAlbumAction(fragment.spaceContext)
                            .showRemoveFromAlbumDialog(context, fragment.albumId, CommonUtils.newArrayList(assetEntry), null, null, null)
                }
                PreviewAction.Hide -> {
                    fragment.eventTracker?.logPreview("clickHide", Int.MAX_VALUE)
                    // The Consumer's accept is called at once, so hideAssets runs here with a
                    // no-op completion Action. onComplete is invoked right after it returns. An
                    // exception from any step is logged and skips onComplete.
                    try {
                        // This return leaves onFunctionClick entirely, not just the try block.
                        val context = fragment.context ?: return
                        val callback = io.reactivex.functions.Action { }
                        val spaceContext = fragment.spaceContext
                        io.reactivex.functions.Consumer<List<AssetEntry>> { AlbumAssetActions.hideAssets(context, callback, spaceContext, it) }
                                .accept(CommonUtils.newArrayList(assetEntry))
                        fragment.onComplete?.invoke()
                    } catch (e: Exception) {
                        Logger2.e("PreviewAssetSlideUpFragment", e.message)
                    }
                }
                PreviewAction.UnHide -> {
                    RemoveMediaFromAlbumAction(fragment.spaceContext).hideAssets(CommonUtils.newArrayList(assetEntry))
                }
                PreviewAction.Download -> {
                    fragment.eventTracker?.logPreview("clickDownload", Int.MAX_VALUE)
                    CommonUtils.downloadAssets(fragment.context, fragment.spaceContext, CommonUtils.newArrayList(assetEntry), true)
                }
                PreviewAction.HasDownload -> {
                }
                PreviewAction.Delete -> {
                    fragment.eventTracker?.logPreview("clickDelete", Int.MAX_VALUE)
                    // Delete hands the one-item list to the asset view model. Without a view
                    // model, only an error is logged.
                    val recycleViewModel = fragment.assetViewModel
                    if (recycleViewModel != null) {
                        recycleViewModel.publishAssetEntries(CommonUtils.newArrayList(assetEntry))
                    } else {
                        Logger2.e("PreviewAssetSlideUpFragment",
                                "assetEntry is null or recycleViewModel doesn't been initialized yet")
                    }
                }
                PreviewAction.AddToFavorite -> {
                    fragment.eventTracker?.logPreview("clickFavorites", Int.MAX_VALUE)
                    // As with Hide, addToFavorite runs immediately, with false and a no-op
                    // callback. If the fragment is detached, requireContext throws, and the catch
                    // turns that into a logged warning.
                    try {
                        checkNotNull(assetEntry)
                        val context = fragment.requireContext()
                        val callback = io.reactivex.functions.Action { }
                        val spaceContext = fragment.spaceContext
                        io.reactivex.functions.Consumer<List<AssetEntry>> { AlbumAssetActions.addToFavorite(spaceContext, false, context, callback, it) }
                                .accept(CommonUtils.newArrayList(assetEntry))
                    } catch (e: Exception) {
                        Logger2.warn("PreviewAssetSlideUpFragment", e.message)
                    }
                }
                PreviewAction.RemoveFromFavorite -> {
                    RemoveMediaFromAlbumAction(fragment.spaceContext).removeFavorite(CommonUtils.newArrayList(assetEntry))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder creating only FunctionTabViewHolder instances.
        val viewHolder = holder as FunctionTabViewHolder
        val item = items[position]
        viewHolder.icon.setImageResource(item.drawableId)
        viewHolder.name.setText(item.stringId)

        // A new listener is set on every bind and replaces the previous one, so a recycled tab
        // always acts for the item it now shows.
        viewHolder.container.setOnClickListener {
            viewHolder.onFunctionClick(item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated with the parent for layout params but not attached; RecyclerView
        // attaches it itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vh_personal_preview_function_tab, parent, false)
        return FunctionTabViewHolder(itemView, functionTabClickListener)
    }

    /**
     * This class declares no members; its instances are only passed along to holders and cast in
     * onFunctionClick.
     */
    abstract class FunctionTabClickListener

}
