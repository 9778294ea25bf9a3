/*
 * Turns a pull response into local database writes and a PullInfo summary. toPullInfo first maps
 * the response's space or user payload through mapAssets, mapTags, mapAlbums and mapPeople. It
 * then writes assets, extra info, people, tags and albums in that order. It returns the count
 * written for each kind together with the pagination state. The mappers read existing local extra
 * info, and in a space they remap tag types, so the same response can map differently depending on
 * what is already stored.
 */
package app.backup.data

import android.util.Pair
import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.asset.extra.AlbumDao
import app.asset.extra.AssetExtraRepository
import app.domain.people.People
import app.people.PeopleManager
import app.domain.people.PersonRole
import app.pull.PullInfoProvider
import app.space.SpaceContext
import app.util2.longToInt
import base.ext.unbox
import app.util3.Logger2
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.PullInfo
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.people.entity.ClusterCenter
import cn.lorriren.network.data.createAsset
import cn.lorriren.network.data.getExif
import cn.lorriren.network.data.toAlbum
import cn.lorriren.network.entity.NAsset
import cn.lorriren.network.entity.NGetUpdatesResponse
import cn.lorriren.network.entity.NPackTag
import cn.lorriren.network.entity.NPackedUserMarkedPeople

/**
 * The stores passed in are both read by the mappers and written by toPullInfo.
 */
class PullResultHandler(
    val spaceContext: SpaceContext,
    val assetExtraRepository: AssetExtraRepository,
    val tagStore: TagStore,
    val assetStore: AssetStore,
    val albumRepository: AlbumDao,
    val peopleMgr: PeopleManager
) : PullInfoProvider {
    /**
     * Any object other than an NGetUpdatesResponse is rejected with IllegalArgumentException
     * before anything is written.
     */
    override fun toPullInfo(pullResult: Any): PullInfo {
        if (pullResult !is NGetUpdatesResponse) throw IllegalArgumentException("response isn't NGetUpdatesResponse")
        val assetList: List<Asset>
        val assetExtraInfoList: List<AssetExtraInfo>
        val tags: kotlin.Pair<List<Tag>, List<Tag>>
        val albums: List<Album>
        val peopleList: List<People>
        // In a space the people list is never read: mapPeople(null) returns an empty list, so step
        // 3 writes nothing and peopleCount is 0.
        if (spaceContext.isSpace()) {
            val mappedAssets = mapAssets(pullResult.data?.spaceData?.assetList)
            assetList = mappedAssets.first
            assetExtraInfoList = mappedAssets.second
            tags = mapTags(pullResult.data?.spaceData?.tagList)
            // The same tag list feeds both mapTags and mapAlbums, so a tag of type 100, 101 or 104
            // yields both a Tag and an Album.
            albums = mapAlbums(pullResult.data?.spaceData?.tagList)
            peopleList = mapPeople(null)
        } else {
            val mappedAssets = mapAssets(pullResult.data?.userData?.assetList)
            assetList = mappedAssets.first
            assetExtraInfoList = mappedAssets.second
            tags = mapTags(pullResult.data?.userData?.tagList)
            albums = mapAlbums(pullResult.data?.userData?.tagList)
            peopleList = mapPeople(pullResult.data?.userData?.peopleList)
        }

        // step1: insert all asset
        val toSaveAssets = mutableListOf<Asset>()
        val toMoveLocalAssets = mutableListOf<AssetsEditReq.UpdateLocalStatus>()
        // Assets with no local row by localId are collected for insertion. Existing ones become
        // UpdateLocalStatus edits that carry the pulled asset.
        assetList.forEach { asset ->
            val pullAsset = assetStore.getAsset(asset.localId)
            if (pullAsset == null) {
                toSaveAssets.add(asset)
                return@forEach
            }
            pullAsset.tagsArray?.forEach {
                // A tag id missing from tagStore defaults to type 1. So unknown tags are copied
                // over, while local tags of type 100, 101 and 103 are dropped from the pulled
                // asset.
                val tag = tagStore.getTagById(it)?.type ?: 1
                if (tag != 100 && tag != 101 && tag != 103) {
                    asset.insertTagTemp(it)
                }
            }
            toMoveLocalAssets.add(
                AssetsEditReq.UpdateLocalStatus(
                    asset.localId,
                    asset
                )
            )
        }
        if (toSaveAssets.isNotEmpty()) {
            // prepareInsert is called only when there is something to save, and always just before
            // saveAssets.
            assetStore.prepareInsert()
            assetStore.saveAssets(toSaveAssets, false)
            Logger2.debug(TAG, "insertAssetsIgnoreExist:${toSaveAssets.size}")
        }
        if (toMoveLocalAssets.isNotEmpty()) {
            assetStore.editAssets(toMoveLocalAssets)
            Logger2.debug("MeasureTime", "UpdateLocalStatus:${toMoveLocalAssets.size}")
        }
        // The count covers every pulled asset, both the newly inserted ones and the ones edited in
        // place.
        val assetCount = assetList.size

        // step2: update all assetExtraInfo
        val assetExtraCount = assetExtraInfoList.run {
            if (isEmpty()) return@run 0
            assetExtraRepository.upsert(assetExtraInfoList)
            Logger2.debug(TAG, "updateAssetExtraInfo:${size}")
            return@run size
        }

        // step3: update all people first before tag
        val peopleCount = peopleList.run {
            if (isEmpty()) return@run 0
            if (isNotEmpty()) {
                // Rows are upserted before each person is added to the manager, and listeners are
                // notified once after the whole batch rather than per person.
                peopleMgr.peopleRepository.upsert(peopleList)
                peopleList.forEach { peopleMgr.addPerson(it) }
                peopleMgr.notifyPeopleChanged()
                Logger2.verbose("PeopleMgr", "upsert: ${peopleList.size}")
            }
            Logger2.debug(TAG, "updatePeoples:${peopleList.size}")
            return@run peopleList.size
        }

        // step4: update all tag
        val tagUpdate = (tags.first.let { newTags ->
            if (newTags.isNullOrEmpty()) return@let 0
            tagStore.insertTags(newTags)
            return@let newTags.size
        }) + (tags.second.let { deleteTags ->
            if (deleteTags.isNullOrEmpty()) return@let 0
            deleteTags.forEach {
                tagStore.deleteTag(it.id)
            }
            return@let deleteTags.size
        })
        Logger2.verbose(TAG, "updateTags insert:${tags.first.size}")
        Logger2.verbose(TAG, "updateTags delete:${tags.second.size}")

        // step5: and update albums
        val albumUpdate = albums.run {
            if (isEmpty()) return@run 0
            albumRepository.insert(albums)
            Logger2.debug(TAG, "updateAlbums:${albums.size}")
            return@run albums.size
        }
        // A response without pagination reports hasMore as false, and next is passed through even
        // when null.
        return PullInfo(
            assetCount,
            assetExtraCount,
            albumUpdate,
            peopleCount,
            tagUpdate,
            pullResult.pagination?.hasMore ?: false,
            pullResult.pagination?.next
        )
    }

    companion object {
        const val TAG = "CoreResultHandle"
    }

    /**
     * The two lists are built in step, so index i of the assets matches index i of the extra info.
     * A null input logs an error and returns two empty lists.
     */
    fun mapAssets(nAssets: List<NAsset>?): Pair<List<Asset>, List<AssetExtraInfo>> {
        val assetList = mutableListOf<Asset>()
        val extraInfoList = mutableListOf<AssetExtraInfo>()

        if (nAssets == null) {
            Logger2.errorMsg(TAG, "nAssets == null, ignore")
            return Pair.create(assetList, extraInfoList)
        }

        nAssets.forEach { nAsset ->
            val asset = createAsset(nAsset)
            // A missing gps block gives 0.0 for both coordinates, and a missing sourcePath becomes
            // an empty string.
            val lat = if (nAsset.gps != null) nAsset.gps!!.latitude.unbox() else 0.0
            val lng = if (nAsset.gps != null) nAsset.gps!!.longitude.unbox() else 0.0
            val exif = nAsset.getExif()
            val sourcePath = nAsset.sourcePath ?: ""
            val creator = nAsset.creator.unbox()
            val faceFeatureVersion = nAsset.faceFeatureVersion.longToInt()
            val c1Version = nAsset.c1Version.longToInt()
            val ocrVersion = nAsset.versionClub?.ocrVersion.longToInt()
            var extraInfo =
                assetExtraRepository.get(asset.localId)
            if (extraInfo == null) {
                extraInfo = AssetExtraInfo(asset.localId)
            }
            val attachedInfo = extraInfo.attachCloud(
                exif,
                sourcePath,
                lat,
                lng,
                creator,
                faceFeatureVersion,
                c1Version,
                ocrVersion
            )

            assetList.add(asset)
            extraInfoList.add(attachedInfo)
        }

        return Pair.create(assetList, extraInfoList)
    }

    /**
     * A null list logs and returns an empty list.
     */
    fun mapAlbums(tagLists: List<NPackTag>?): List<Album> {
        val result = mutableListOf<Album>()

        if (tagLists == null) {
            Logger2.debug(TAG, "tag_list == null, ignore")
            return result
        }

        tagLists.forEach { tag ->
            if (tag.type?.toInt() == 100
                || tag.type == 104L || tag.type == 101L
            ) {

                result.add(tag.toAlbum())
            }
        }
        return result
    }

    fun mapTags(tagList: List<NPackTag>?): kotlin.Pair<List<Tag>, List<Tag>> {
        val updates = mutableListOf<Tag>()
        val deletes = mutableListOf<Tag>()
        // The pair holds the same mutable lists that are destructured below, so adding to
        // updateList and deleteList fills the returned result.
        val result = kotlin.Pair(updates, deletes)

        if (tagList == null) {
            Logger2.debug(TAG, "tag_list == null, ignore")
            return result
        }

        val (updateList, deleteList) = result

        tagList.forEach { tag ->
            // in a space, tag type 104 is handled as 100
            val typeCompat = if (spaceContext.isSpace() && tag.type?.toInt() == 104) {
                100
            } else {
                tag.type.longToInt()
            }
            val t = Tag.create(tag.id.unbox(), tag.displayName, typeCompat)
            // Tags flagged deleted go to the second list, which toPullInfo removes by id. All
            // other tags go to the first list, which it inserts.
            if (!tag.deleted.unbox()) {
                updateList.add(t)
            } else {
                deleteList.add(t)
            }
        }

        return result
    }

    /**
     * The role is read from the relation. Cluster centers come from smashCenters, and a missing
     * smashCenters list gives none. A null list gives an empty result.
     */
    fun mapPeople(peopleList: List<NPackedUserMarkedPeople>?): List<People> {
        val result = mutableListOf<People>()
        if (peopleList == null) {
            Logger2.debug(TAG, "people_list == null, ignore")
            return result
        }

        // tagIds is always empty. clusterCenters is replaced through copy, and role is set on the
        // copied object after the copy.
        peopleList.forEach { people ->
            result.add(
                People(
                    id = people.localPeopleId.unbox(),
                    cover = people.coverUrl,
                    name = people.name,
                    tagIds = emptyList(),
                    clusterCenters = emptyList(),
                    markState = people.status.unbox().toInt()
                ).copy(
                    clusterCenters = people.smashCenters?.map {
                        // A smash center whose center values are null becomes a ClusterCenter with
                        // an empty FloatArray. Otherwise each value is converted to Float.
                        ClusterCenter(
                            it.center?.map { it.toFloat() }?.toFloatArray() ?: floatArrayOf()
                        )
                    } ?: emptyList()
                ).apply { role = PersonRole.fromString(people.relation) }
            )
        }
        return result
    }
}
