/*
 * Adds a set of media entries to an album chosen through a bottom sheet dialog, and holds a
 * remove-from-album action for the view model's space. addMediasToAlbum shows the dialog in Add
 * mode, and its click listener sends each click to checkItemType. That method resolves the target
 * album, either from a picker or from the clicked item, and then calls realAdd or realMove.
 * realAdd picks the secure or the normal path from the space context. The completion action is
 * passed straight to the dialog.
 */
package cn.lorriren.lite.ui.album

import androidx.fragment.app.FragmentActivity
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.SpaceContext
import cn.lorriren.lite.ui.secure.SecureAlbumAction
import app.space.ui2.SpaceViewModel
import cn.lorriren.presentation.ui.mediaAction.AlbumActions
import cn.lorriren.presentation.ui.mediaAction.RemoveMediaFromAlbumAction
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog.Item
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog.Type
import io.reactivex.functions.Action

class MediaAlbumViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val removeMediaFromAlbumAction = RemoveMediaFromAlbumAction(spaceContext)

    companion object {
        // The listener keeps the medias list, so whichever album is resolved later receives these
        // same entries. completeAction goes to the dialog, not to the add or move calls.
        fun addMediasToAlbum(
            model: MediaAlbumViewModel,
            activity: FragmentActivity,
            medias: List<AssetEntry>,
            completeAction: Action) {
            AddMediasToAlbumBottomSheetDialog(
                model.spaceContext,
                Type.Add,
                object : AddMediasToAlbumBottomSheetDialog.OnClickListener {
                    private val fromAlbumId: Long? = null
                    override fun onClick(type: Type, item: Item?) {

                        // The dialog reports which operation the click belongs to. Any type other
                        // than Add or Move does nothing.
                        when (type) {
                            Type.Add -> {
                                checkItemType(model, activity, item, {
                                    realAdd(model, activity, medias, it)
                                })
                            }

                            Type.Move -> {
                                checkItemType(model, activity, item, {
                                    realMove(model, activity, fromAlbumId!!, medias, it)
                                })
                            }
                            else -> {

                            }
                        }
                    }
                },
                completeAction
            )
                .show(activity.supportFragmentManager, "addMediasToAlbumBottomSheet")
        }

        @Suppress("IMPLICIT_CAST_TO_ANY")
        private fun checkItemType(
            model: MediaAlbumViewModel,
            activity: FragmentActivity,
            item: Item?,
            block: (album: Album) -> Unit
        ) {
            // Type 0 lets the user pick an album first; type 1 already carries the album.
            when (item?.type) {
                // The block runs from the picker's callback, once an album has been chosen. A null
                // item, or a type other than 0 or 1, never calls the block.
                0 -> AlbumActions.showAlbumPicker(activity, model.spaceContext) { album ->
                    block(album)
                }
                // Both the item and its album are asserted non-null here, so a type-1 item has to
                // carry an album.
                1 -> item!!.let {
                    it.album!!.let {
                        block(it)
                    }
                }
            }
        }

        private fun realAdd(
            model: MediaAlbumViewModel,
            activity: FragmentActivity,
            medias: List<AssetEntry>,
            album: Album
        ) {
            // Secure spaces go through SecureAlbumAction, and other spaces use AlbumActions. Both
            // are given only the album id, not the Album object.
            if (model.spaceContext.isSecureSpace) {
                SecureAlbumAction(model.spaceContext).addMedias(activity, medias, album.id)
            } else {
                AlbumActions.addToAlbum(activity, model.spaceContext, album.id, medias)
            }
        }

        private fun realMove(
            model: MediaAlbumViewModel,
            activity: FragmentActivity,
            fromAlbumId: Long,
            medias: List<AssetEntry>,
            album: Album
        ) {
            // The source album id and the target album id both go to moveToAlbum, together with
            // the media list.
            AlbumActions.moveToAlbum(activity, model.spaceContext, fromAlbumId, album.id, medias)
        }
    }

}
