/*
 * Caches tags in memory over a TagDao repository and records tag membership by editing assets
 * through AssetStore. On construction it writes the built-in category tags and loads the stored
 * tags on a background executor; each step updates tagCache and emits it through tagsSubject. Tag
 * writes go to the repository first, then to the cache, then a notification. Membership lives on
 * the assets, so its changes are sent as AssetsEditReq edits and announced through tagAssetMapSub,
 * which carries only a change signal.
 */
package app.asset.entry

import app.asset.extra.TagDao
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetTagsRelation
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.Observable

class TagStore(
    val assetStore: AssetStore, private val tagRepository: TagDao
) : TagDao {

    /**
     * Keyed by tag id; the getters read only this map, so they see just what was loaded or written
     * through this store.
     */
    private val tagCache = ConcurrentHashMap<Long, Tag>()
    /**
     * Each emission is the values view of tagCache; allTagsObservable copies it into a list.
     */
    private val tagsSubject: io.reactivex.subjects.Subject<Collection<Tag>> = io.reactivex.subjects.BehaviorSubject.create<Collection<Tag>>()
    /** The tags, again each time they change. */
    val allTagsObservable: Observable<List<Tag>>
        get() = tagsSubject.map { it.toList() }
    /**
     * The Long payload is ignored, because observeTagAssetMap maps every emission to 0.
     */
    private val tagAssetMapSub: io.reactivex.subjects.Subject<Long> = io.reactivex.subjects.BehaviorSubject.create<Long>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        val categoryTagsObserver = Observable.just(0).doOnNext {
            val categoryTags = ArrayList<Tag>()
            categoryTags.addAll(Tag.categories)
            insertTags(categoryTags)
        }.subscribeOn(ExecutorHolder.getExecutor())
        categoryTagsObserver.subscribe(StackTraceObserver())

        // Seeds tagAssetMapSub, so observeTagAssetMap subscribers get a value immediately.
        notifyTagAssetMapChanged()

        val cacheTagsObserver = Observable.just(0).doOnNext {
            val allTags = tagRepository.getAllTags()
            updateCacheTags(allTags)
        }.subscribeOn(ExecutorHolder.getExecutor())
        cacheTagsObserver.subscribe(CacheTagObserver())
    }

    private fun notifyTagsChanged() {
        tagsSubject.onNext(tagCache.values)
    }

    override fun deleteTag(id: Long) {
        // An unknown id returns without touching the repository. Otherwise the repository row is
        // deleted, the tag is removed from each asset carrying it using the cached tag's type, and
        // the cache entry goes last.
        val deleteTag = tagCache[id] ?: return

        tagRepository.deleteTag(id)

        val assets = assetStore.getAssets(true)
        val list = ArrayList<String>()
        for (asset in assets) {
            if (asset.hasTag(id)) {
                list.add(asset.localId)
            }
        }
        if (!list.isEmpty()) {
            val tagAssetRelation = TagAssetRelation(id, list)
            removeTagFromAssets(tagAssetRelation, deleteTag.type)
        }

        tagCache.remove(id)
        notifyTagsChanged()

        // This emits even when no asset had the tag; when assets were edited, removeTagFromAssets
        // has already emitted once.
        tagAssetMapSub.onNext(0L)
    }

    override fun getAllTags(): List<Tag> {
        // Returns a copy, so callers cannot change the cache through it.
        return ArrayList(tagCache.values)
    }

    override fun insertTag(tag: Tag) {
        tagRepository.insertTag(tag)

        tagCache[tag.id] = tag
        notifyTagsChanged()
    }

    override fun insertTags(tags: List<Tag>) {
        tagRepository.insertTags(tags)
        updateCacheTags(tags)
    }

    /**
     * Existing ids are overwritten and absent ids are kept, so refresh never drops cached tags
     * that are missing from the repository.
     */
    private fun updateCacheTags(tags: List<Tag>) {
        Logger2.verbose("TagStore", "updateCacheTags:" + tags.size + this.toString())
        tags.forEach { tag ->
            tagCache[tag.id] = tag
        }
        notifyTagsChanged()
    }

    /** Reloads the stored tags into the cache when subscribed; emits how many were read. */
    fun refresh(): Observable<Int> = Observable.fromCallable {
        val allTags = tagRepository.getAllTags()
        updateCacheTags(allTags)
        allTags.size
    }

    fun getTagById(id: Long): Tag? {
        return tagCache[id]
    }

    fun notifyTagAssetMapChanged() {
        tagAssetMapSub.onNext(0L)
    }

    fun addTagsToAsset(assetTagsRelation: AssetTagsRelation) {
        // One asset gets several tags here, while addAssetsToTag gives one tag to many assets;
        // both use AddCategoryTags and then signal a map change.
        val editReq = AssetsEditReq.AddCategoryTags(
            listOf(assetTagsRelation.assetId),
            assetTagsRelation.tagIds
        )
        assetStore.editAssets(listOf(editReq))

        notifyTagAssetMapChanged()
    }

    fun addAssetsToTag(tagAssetRelation: TagAssetRelation) {
        val editReq = AssetsEditReq.AddCategoryTags(
            tagAssetRelation.assetIds,
            Collections.singletonList(tagAssetRelation.tagId)
        )
        assetStore.editAssets(listOf(editReq))

        notifyTagAssetMapChanged()
    }

    fun observeTagAssetMap(): Observable<Int> {
        return tagAssetMapSub.map {
            0
        }
    }

    fun getAssetIdsWithTag(tagId: Long): Set<String> {
        val set = HashSet<String>()
        // Scans every asset on each call, and generateAllEntries calls this on every rebuild.
        val assets = assetStore.getAssets(false)

        for (asset in assets) {
            if (asset.hasTag(tagId)) {
                set.add(asset.localId)
            }
        }

        return set
    }

    fun getTagIdsForAsset(assetId: String): Set<Long> {
        // An unknown asset or a missing tags array yields an empty set.
        val asset = assetStore.getAsset(assetId) ?: return HashSet()
        val tagsArray = asset.tagsArray ?: return HashSet()

        val tagIds = HashSet<Long>()
        for (tagId in tagsArray) {
            tagIds.add(tagId)
        }
        return tagIds
    }

    fun removeTagFromAssets(tagAssetRelation: TagAssetRelation, type: Int) {
        // Tag types 3, 5, 100, 101, 103 and 104 use RemoveTag; every other type uses
        // RemoveCategoryTag.
        val editReq = when (type) {
            3, 5, 100, 101, 103, 104 ->
                AssetsEditReq.RemoveTag(
                    tagAssetRelation.assetIds,
                    tagAssetRelation.tagId
                )
            else -> {
                AssetsEditReq.RemoveCategoryTag(
                    tagAssetRelation.assetIds,
                    tagAssetRelation.tagId
                )
            }
        }
        assetStore.editAssets(listOf(editReq))

        notifyTagAssetMapChanged()
    }

    fun getTagsByType(type: Int): List<Tag> {
        val list = ArrayList<Tag>()
        // Only cached tags are searched, in no defined order.
        for (tag in tagCache.values) {
            if (tag.type == type) {
                list.add(tag)
            }
        }
        return list
    }
}
