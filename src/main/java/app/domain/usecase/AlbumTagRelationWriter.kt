/*
 * Wraps an album id and asset ids in a TagAssetRelation inside a Single, then runs one tag-store
 * operation on it through a StringBuilderHelper call named for IO. The add path sends an
 * AddToAlbum edit request to the asset store and then signals that the tag-asset map changed. The
 * batch and remove paths call removeTagFromAssets with different numeric arguments. Both add paths
 * map any error to false.
 */
package app.domain.usecase

import app.asset.entry.TagStore
import app.helper.StringBuilderHelper
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.TagAssetRelation
import io.reactivex.Single
import io.reactivex.functions.Function

class AlbumTagRelationWriter(private val tagStore: TagStore) {

    fun addToAlbum(
        albumId: Long,
        assetIds: List<String>
    ): Single<Boolean> {
        return StringBuilderHelper.subscribeResultOnIo(
            buildTagRelations(albumId, assetIds)
                .map(Function<TagAssetRelation, Boolean> { addRelationToAlbum(it) })
                .onErrorReturn(Function<Throwable, Boolean> { false }),
            "buildTagRelations(albumI\u2026ribeOn(EpSchedulers.io())"
        )
    }

    /**
     * The relation is built eagerly and the Single only emits it, so the real work runs in the
     * downstream map steps.
     */
    fun buildTagRelations(tagId: Long, assetIds: List<String>): Single<TagAssetRelation> {
        return Single.just(TagAssetRelation(tagId, assetIds))
    }

    /**
     * add assets to album in batch
     *
     * @param albumId album id
     * @param assetIds asset ids
     */
    fun addToAlbumBatch(
        albumId: Long,
        assetIds: List<String>
    ): Single<Boolean> {
        return StringBuilderHelper.subscribeResultOnIo(
            buildTagRelations(albumId, assetIds)
                .map(Function<TagAssetRelation, Boolean> { storeTagRelation(it) })
                .onErrorReturn(Function<Throwable, Boolean> { false }),
            "buildTagRelations(albumI\u2026ribeOn(EpSchedulers.io())"
        )
    }

    /** Takes the assets out of the album, on the IO scheduler. */
    fun removeAssetsFromAlbum(albumId: Long, assetIds: List<String>): Single<Boolean> {
        // Unlike the add paths, this chain has no onErrorReturn, so a throw from
        // removeTagFromAssets is not turned into false here.
        return StringBuilderHelper.subscribeResultOnIo(
            buildTagRelations(albumId, assetIds)
                .map(Function<TagAssetRelation, Boolean> { tagStore.removeTagFromAssets(it, 104); true }),
            "buildTagRelations(albumI\u2026ribeOn(EpSchedulers.io())"
        )
    }

    fun addRelationToAlbum(relation: TagAssetRelation): Boolean {
        tagStore.assetStore.editAssets(listOf(AssetsEditReq.AddToAlbum(relation.assetIds, relation.tagId)))
        // The map-changed notice fires only after editAssets returns without throwing.
        tagStore.notifyTagAssetMapChanged()
        return true
    }

    fun storeTagRelation(relation: TagAssetRelation): Boolean {
        tagStore.removeTagFromAssets(relation, 100)
        return true
    }
}
