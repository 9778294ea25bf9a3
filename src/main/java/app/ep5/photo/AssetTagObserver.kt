/*
 * Turns each emitted asset list into two selection bubbles on the photo fragment. Bubble 0 lists
 * assets carrying tagId, and bubble 1 lists assets carrying any tag in tagIds. Each emission
 * rebuilds both lists from scratch and shows a bubble only while usage is below quota. A bubble
 * whose list comes out empty is removed, and the observer disposes itself once both lists are
 * empty.
 */
package app.ep5.photo

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.user.domain.entity.Profile
import io.reactivex.observers.DisposableObserver

class AssetTagObserver(private val profile: Profile, private val fragment: Ep5PhotoFragment,
                       private val tagIds: Set<Long>, private val tagId: Long
) : DisposableObserver<MutableList<AssetEntry>>() {
    override fun onError(e: Throwable) {
        Logger2.errorReport("Ep5PhotoFragment", e)
    }

    override fun onComplete() {
    }

    /**
     * An asset joins shareAssets at most once however many of its tags match, while videoIds
     * collects distinct matching tag ids. An asset whose tag array holds tagId twice is added to
     * emptyAssets twice, and a null tag array skips the asset.
     */
    override fun onNext(assets: MutableList<AssetEntry>) {
        val videoIds  = mutableSetOf<Long>()
        val emptyAssets = ArrayList<String>()
        val shareAssets = ArrayList<AssetEntry>()
        for (asset in assets) {
            var share: Boolean = false
            asset.asset.tagsArray?.run {
                for (tag in this) {
                    if (tagIds.contains(tag)) {
                        videoIds += tag
                        share = true
                    }
                    if(tag == tagId) {
                        emptyAssets.add(asset.asset.localId)
                    }
                }
            }
            if (share) shareAssets.add(asset)
        }
        val shareIds = shareAssets.map{it.asset.localId}
        // With usage at or above quota, neither branch shows or removes anything, so a bubble
        // shown earlier stays.
        if (emptyAssets.isNotEmpty()) {
            //弹泡泡
            if(profile.usage<profile.quota) {
                fragment.selectionHolder.emptyCount = emptyAssets.size;
                fragment.selectionHolder.localAssets = emptyAssets;
                fragment.selectionHolder.showBubbleAt(0,1);
            }
        }
        if (shareAssets.isNotEmpty()) {
            //弹泡泡
            if(profile.usage<profile.quota) {
                fragment.selectionHolder.photoCount = shareIds.size;
                fragment.selectionHolder.videoCount = videoIds.size;
                fragment.selectionHolder.sharedAssets = shareIds;
                fragment.selectionHolder.showBubbleAt(1,1);
            }
        }
        if (emptyAssets.isEmpty())
            fragment.selectionHolder.removeBubble(0)
        if (shareAssets.isEmpty())
            fragment.selectionHolder.removeBubble(1)
        // Disposing stops later emissions, so this observer never reopens a bubble after both
        // lists were empty once.
        if (emptyAssets.isEmpty()&&shareAssets.isEmpty())
            dispose()
    }
}
