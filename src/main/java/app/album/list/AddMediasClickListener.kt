/*
 * Handles a tap in the add-to-album bottom sheet by having the presenter resolve the tapped item
 * to an album, then either adds the captured medias to that album or moves them there from the
 * album given by albumId. An Add goes to the privacy manager when the space is local-only and to
 * AlbumAssetActions otherwise. A Move chains a removal from the source album with an insert into
 * the target and reports the outcome on the main thread.
 */
package app.album.list

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.album.action.AlbumAssetActions
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class AddMediasClickListener(
    val presenter: AddToAlbumPresenter,
    val activity: FragmentActivity,
    val medias: List<AssetEntry>,
    val privacyManager: PrivacyManager,
    val albumId: Long?
) : AddMediasToAlbumBottomSheetDialog.OnClickListener {

    override fun onClick(type: AddMediasToAlbumBottomSheetDialog.Type, item: AddMediasToAlbumBottomSheetDialog.Item?) {
        when (type) {
            AddMediasToAlbumBottomSheetDialog.Type.Add -> {
                presenter.handleDialogItem(activity, item) { album ->
                    if (presenter.spaceContext.isLocalOnly()) {
                        privacyManager.addAssetsToPrivacy(medias, album.id)
                    } else {
                        AlbumAssetActions.addAssetsToAlbum(activity, presenter.spaceContext, album.id, medias)
                    }
                }
            }
            AddMediasToAlbumBottomSheetDialog.Type.Move -> {
                presenter.handleDialogItem(activity, item) { album ->
                    // Takes the medias out of the current album, then puts them into the chosen one
                    val context: Context = activity
                    // Throws if albumId is null; showAddToAlbumDialog picks Move only when it was
                    // given a non-null albumId.
                    val fromAlbumId: Long = albumId!!
                    val spaceContext = presenter.spaceContext
                    val targetAlbumId = album.id
                    // No-op continuation handed to onMoveFinished.
                    val next: () -> Unit = {}
                    val localIds = medias.map { it.asset.localId }
                    // The holder exists before subscribe returns, so both callbacks can be given
                    // the same reference object, whose element is set to the subscription once
                    // subscribe returns.
                    val disposableRef = Ref.ObjectRef<Disposable>()
                    val writer = ServiceLocator.component(spaceContext).tagRelationWriter()
                    // The removal result is passed on to addAssetsAfterRemoval, so the insert into
                    // the target runs only after the removal emits.
                    disposableRef.element = writer.removeAssetsFromAlbum(fromAlbumId, localIds)
                        .flatMap { AlbumAssetActions.addAssetsAfterRemoval(writer, targetAlbumId, localIds, it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { AlbumAssetActions.onMoveFinished(context, next, disposableRef, 1, spaceContext, targetAlbumId, it) },
                            { AlbumAssetActions.onMoveFailed(context, disposableRef, it) }
                        )
                }
            }
        }
    }
}
