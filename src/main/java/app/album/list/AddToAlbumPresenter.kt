/*
 * View model that opens the add/move bottom sheet, turns a tapped sheet item into an album, and
 * writes favorite flags and tag relations for lists of assets. A sheet item of type 1 yields its
 * album directly, and type 0 creates a new album first. Both tag methods build relations from the
 * assets' local ids, write them, and map any failure to false before it reaches the subscriber.
 */
package app.album.list

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.album.action.AlbumAssetActions
import app.album.action.MediaFlagConsumer
import app.album.action.RemoveMediaErrorHandler
import app.album.action.RemoveMediaFromAlbumAction
import app.album.action.SyncFlagConsumer
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class AddToAlbumPresenter(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val tagRelations = RemoveMediaFromAlbumAction(spaceContext)

    /**
     * Builds a Consumer and accepts the list at once, so addToFavorite runs synchronously in this
     * call and nothing is returned.
     */
    fun saveMedias(
        context: Context,
        assetEntries: List<AssetEntry>,
        favorite: Boolean,
        completeAction: Action
    ) = Consumer<List<AssetEntry>> {
        AlbumAssetActions.addToFavorite(spaceContext, favorite, context, completeAction, it)
    }.accept(assetEntries)

    /**
     * No scheduler is set here, unlike addAssetsToTagWithCallback, and the result goes to
     * MediaFlagConsumer.
     */
    fun addAssetsToTag(assetEntries: List<AssetEntry>) {
        val writer = ServiceLocator.component(tagRelations.spaceContext).tagRelationWriter()
        // 70005 is the tag type these relations are built for
        writer.buildTagRelations(70005L, assetEntries.map { it.asset.localId })
            .map { writer.storeTagRelation(it) }
            .onErrorReturn { false }
            .subscribe(MediaFlagConsumer.INSTANCE, RemoveMediaErrorHandler.INSTANCE)
    }

    /**
     * Works on the shared executor and delivers on the main thread; because errors have become
     * false, the callback also runs after a failed write.
     */
    fun addAssetsToTagWithCallback(assetEntries: List<AssetEntry>, completeCallback: () -> Unit) {
        val writer = ServiceLocator.component(tagRelations.spaceContext).tagRelationWriter()
        // 70006 is the tag type these relations are built for
        writer.buildTagRelations(70006L, assetEntries.map { it.asset.localId })
            .map { writer.addRelationToAlbum(it) }
            .onErrorReturn { false }
            .subscribeOn(ExecutorHolder.getExecutor()).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { invokeCompletion(completeCallback, it) }
            .subscribe(SyncFlagConsumer.INSTANCE, RemoveMediaErrorHandler.INSTANCE)
    }

    fun handleDialogItem(
        activity: FragmentActivity,
        item: AddMediasToAlbumBottomSheetDialog.Item?,
        onAlbumSelected: (Album) -> Unit
    ) {
        // A null item has a null type and falls to the empty branch, so nothing happens.
        when (item?.type) {
            // Type 1 expects the item to carry an album and throws if it is missing.
            1 -> onAlbumSelected.invoke(item!!.album!!)
            0 -> {
                AlbumAssetActions.showNewAlbumDialog(activity, spaceContext, CreateAlbumCallback(onAlbumSelected))
            }
            else -> {
            }
        }
    }

    fun showAddToAlbumDialog(
        activity: FragmentActivity,
        albumId: Long? = null,
        medias: List<AssetEntry>,
        completeAction: Action,
        privacyManager: PrivacyManager
    ) {
        // A known source album means the sheet moves the medias; with no albumId it only adds
        // them.
        val dialog = AddMediasToAlbumBottomSheetDialog(
            spaceContext,
            if (albumId != null) {
                AddMediasToAlbumBottomSheetDialog.Type.Move
            } else {
                AddMediasToAlbumBottomSheetDialog.Type.Add
            },
            AddMediasClickListener(this, activity, medias, privacyManager, albumId),
            completeAction
        )
        dialog.show(activity.supportFragmentManager, "addMediasToAlbumBottomSheet")
    }

    companion object {
        /**
         * The success flag is ignored, so the callback runs for true, false or null alike.
         */
        @JvmStatic
        fun invokeCompletion(completeAction: () -> Unit, success: Boolean?) {
            completeAction()
        }
    }
}
