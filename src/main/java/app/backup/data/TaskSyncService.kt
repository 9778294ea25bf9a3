package app.backup.data

import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.asset.extra.AlbumDao
import app.people.repository.PeopleMarkRepository
import app.space.SpaceContext
import app.sync.SyncAction
import app.sync.SyncActionMapper
import cn.lorriren.domain.core.entity.Change
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.network.entity.NAssetEncryptParam
import cn.lorriren.network.entity.NAssetRecoverFromRecycleBinParam
import cn.lorriren.network.entity.NAssetRemoveFromTagParam

/**
 * Turns one local edit of the space into the sync commands that tell the server of it: an action
 * named as the kind of change, whose parameters name the assets by their cloud ids. Assets not yet
 * in the cloud are left out, and an edit that touches no cloud asset gives no action.
 */
class TaskSyncService(
    val spaceContext: SpaceContext,
    val assetStore: AssetStore,
    val tagStore: TagStore,
    val albumDao: AlbumDao,
    val peopleMarkRepository: PeopleMarkRepository
) : SyncActionMapper {

    override fun <K, V> toSyncActions(change: Change<K, V>): List<SyncAction> {
        val type = SyncAction.Type.valueOf(change.javaClass.simpleName)
        return when (change) {
            is Change.AssetAddToTag -> listOfNotNull(tagAction(type, change.key, change.value))
            is Change.AssetRemoveFromTag -> listOfNotNull(tagAction(type, change.key, change.value))
            is Change.AssetAddToBizTag -> change.value.mapNotNull { tagAction(type, change.key, it) }
            is Change.AssetRestore -> cloudAction(type, change.value) { NAssetRecoverFromRecycleBinParam(null, it) }
            is Change.AssetDelete -> cloudAction(type, change.value) { NAssetEncryptParam(it) }
            is Change.AssetDeleteForever -> cloudAction(type, change.value) { NAssetEncryptParam(it) }
            is Change.AssetEncrypt -> cloudAction(type, change.value) { NAssetEncryptParam(it) }
            is Change.AssetDecrypt -> cloudAction(type, change.value) { NAssetEncryptParam(it) }
            is Change.AssetUpdateMemo -> cloudIds(listOf(change.key)).map {
                action(type, mapOf("asset_id" to it, "memo" to change.value), 1)
            }
            is Change.AlbumCreate -> albumDao.getAlbumsByIDs(listOf(change.key), false).map {
                action(type, mapOf("album_id" to it.id, "name" to it.name, "type" to it.type), 1)
            }
            is Change.AlbumDelete -> listOf(action(type, mapOf("album_id" to change.key), 1))
            is Change.AlbumUpdateName -> listOf(action(type, mapOf("album_id" to change.key, "name" to change.value), 1))
            is Change.AlbumUpdateCover -> listOf(action(type, mapOf("album_id" to change.key, "cover_md5" to change.value), 1))
            else -> emptyList()
        }
    }

    /** The cloud ids of the stored assets among [assetIds]; those not in the cloud are left out. */
    private fun cloudIds(assetIds: Collection<String>): List<Long> =
        assetIds.mapNotNull { assetStore.getAsset(it)?.cloudId?.takeIf { id -> id != 0L } }

    private fun tagAction(type: SyncAction.Type, assetIds: Collection<String>, tagId: Long): SyncAction? {
        val ids = cloudIds(assetIds)
        if (ids.isEmpty()) return null
        val idType = albumDao.getAlbumsByIDs(listOf(tagId), false).firstOrNull()?.idType ?: Tag.TAG_ID_TYPE_CLOUD
        return action(type, NAssetRemoveFromTagParam(tagId, idType.toLong(), null, ids), ids.size)
    }

    private fun cloudAction(type: SyncAction.Type, cloudIds: Collection<Long>, params: (List<Long>) -> Any): List<SyncAction> {
        val ids = cloudIds.filter { it != 0L }
        return if (ids.isEmpty()) emptyList() else listOf(action(type, params(ids), ids.size))
    }

    private fun action(type: SyncAction.Type, params: Any, size: Int): SyncAction =
        SyncAction.create(true, type, params, System.currentTimeMillis(), size)
}
