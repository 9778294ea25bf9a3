/*
 * Entry points for changing tag relations of a set of assets within one SpaceContext. The dialog
 * path builds a confirmation dialog whose buttons are the RemoveFromAlbumClick and
 * DismissCallbackClick handlers. It passes itself so the click can reach spaceContext. The other
 * two methods write a fixed tag id for the assets' local ids through the space's
 * tagRelationWriter, then log an analytics event.
 */
package app.album.action

import android.content.Context
import app.activity.FragmentTracker
import app.space.SpaceContext
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import app.space.di.ServiceLocator
import app.util2.ToastUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.functions.Consumer

class RemoveMediaFromAlbumAction(val spaceContext: SpaceContext) {
    fun showRemoveFromAlbumDialog(context: Context, albumId: Long, assets: List<AssetEntry>, onComplete: (() -> Unit)?, onCancel: (() -> Unit)?, resultCallback: ((Boolean) -> Unit)?) {
        // An empty selection logs an error and shows no dialog, so none of the callbacks ever run.
        if (assets.isEmpty()) {
            Logger2.errorMsg("RemoveMediaFromAlbumAction", "select none assets! skip")
            return
        }
        // The title embeds assets.size. onComplete runs only on the positive button, and onCancel
        // only on the negative one.
        ToastUtils.showDialogSafely(context, StandardDialog.Builder(context).setTitle("确定要将这" + assets.size + "项内容从相册中移除吗? ").setPositiveButton("确定", RemoveFromAlbumClick(onComplete, this, albumId, assets, resultCallback)).setNegativeButton("取消", DismissCallbackClick(onCancel)).create())
    }

    fun removeFavorite(assets: List<AssetEntry>) {

        val tag = ServiceLocator.getSpaceComponent(spaceContext).tagRelationWriter()
        // Failures while building or deleting the relations become false; the last error handler
        // only prints.
        tag.buildTagRelations(70001L, assets.map { it.asset.localId })
                .map { data -> tag.storeTagRelation(data) }
                .onErrorReturn { false }
                .subscribe(SelectionFlagConsumer.INSTANCE, Consumer { e -> e?.printStackTrace() })

        // The event is logged right after subscribing and carries no outcome of the write.
        val last = BubbleManager.countLocalOnly(assets)
        Monitor.logGroup03("favorite_delete", FragmentTracker.currentName(), last, assets.size, FragmentTracker.previousName())
    }

    fun hideAssets(assets: List<AssetEntry>) {
        val tag = ServiceLocator.getSpaceComponent(spaceContext).tagRelationWriter()
        tag.buildTagRelations(70003L, assets.map { it.asset.localId })
                .map { data -> tag.storeTagRelation(data) }
                .onErrorReturn { false }
                .subscribe(AlbumFlagConsumer.INSTANCE, Consumer { e -> e?.printStackTrace() })
        Monitor.logEvent("hide_delete", FragmentTracker.currentName(), FragmentTracker.previousName(), assets.size)
    }
}
