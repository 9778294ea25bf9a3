/*
 * Keeps a space's assets in memory in two views, a map by localId and a sorted set in the assets'
 * natural order, and mirrors writes to the dao. init pages every stored asset in from the dao.
 * editAssets and saveAssets change both views under the object lock, then emit the current asset
 * count on changeSubject. Reads either copy the sorted set or look up the map, and can wait for
 * loading to finish first.
 */
package app.asset.entry

import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetsEditReq
import app.util3.LoadingEntity
import app.util3.Logger2
import app.error.ClientException
import app.events.Monitor
import app.asset.extra.AssetDao
import app.space.SpaceContext
import io.reactivex.subjects.Subject
import java.util.SortedSet
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

class AssetStore(val spaceContext: SpaceContext, private val assetRepository: AssetDao,
                 private val changeMgr: ChangeRelay) : LoadingEntity() {
    /**
     * Both views are meant to hold the same assets; editing and saving compare their sizes after
     * each asset to detect drift.
     */
    private val assetMap = ConcurrentHashMap<String, Asset>()
    private val sortedAssets: SortedSet<Asset> = TreeSet<Asset>().run { java.util.Collections.synchronizedSortedSet(this) }
    val changeSubject: Subject<Int> = io.reactivex.subjects.BehaviorSubject.create<Int>()
    private val tag = "AssetStore${spaceContext.id}"

    override fun init() {
        loadAssets()
        markFullLoaded()
    }


    @Synchronized
    private fun loadAssets() {
        Logger2.verbose(tag, "loadAssets")
        // Reads pages of 1000 until an empty page comes back; for example, 2500 stored assets give
        // pages of 1000, 1000 and 500, then an empty read at offset 3000. Each page emits the
        // growing count.
        var pageNo = 0
        while (true) {
            val pageSize = 1000
            val assets = assetRepository.getAssetByPage(pageSize, pageNo * pageSize)
            Logger2.debug(tag, "assetRepository.page:No:$pageNo,pageSize:$pageSize,pageNo:$pageNo,assets:${assets.size}")
            if (assets.isEmpty()) {
                break
            }
            assets.forEach {
                assetMap[it.localId] = it
            }
            sortedAssets.addAll(assets)
            pageNo++
            notifyAssetsChanged()
        }
        // Also emits when the store holds no assets, so observers always get a first count.
        notifyAssetsChanged()
    }

    private fun notifyAssetsChanged() {
        Logger2.verbose(tag, "notifyAssets:${sortedAssets.size}")
        changeSubject.onNext(sortedAssets.size)
    }

    fun getAssets(checkInit: Boolean = false): List<Asset> {
        if (checkInit) waitInitDone()
        // Returns a copy in sort order, so the caller is unaffected by later edits to the set.
        return ArrayList<Asset>(sortedAssets.size).apply {
            addAll(sortedAssets)
        }
    }

    fun getAsset(assetId: String, checkInit: Boolean = false): Asset? {
        if (checkInit) waitInitDone()
        return assetMap[assetId]
    }

    @Synchronized
    fun editAssets(editReqs: List<AssetsEditReq>): Boolean {
        // A set, so an asset changed by several requests is written only once.
        val changedAssets = HashSet<Asset>()
        editReqs.forEach {
            changedAssets.addAll(applyEdit(it))
        }
        // When nothing changed there is no dao write and no notification, but the result is still
        // true.
        if (changedAssets.isEmpty()) {
            return true
        }
        assetRepository.updateBatch(changedAssets)
        val changedSize = changedAssets.size
        notifyAssetsChanged()
        return true

    }

    private fun applyEdit(req: AssetsEditReq): Collection<Asset> {
        val assetIds = req.assetIds
        val changedAssets = mutableListOf<Asset>()
        var modify = false
        try {
            for (aid in assetIds) {
                val asset = getAsset(aid)
                if (asset == null) {
                    Logger2.errorMsg(tag, "editAsset asset is null")
                    continue
                }
                // A sorted set places an element when it is added. The asset is taken out before
                // req.apply may change its sort fields and is re-added in the finally block, so it
                // is neither misplaced nor lost if apply throws.
                if (!sortedAssets.remove(asset)) {
                    Logger2.errorMsg(tag, "editAsset remove old fail")
                }
                try {
                    if (req.apply(asset)) {
                        changedAssets.add(asset)
                        modify = true
                    }
                } finally {
                    sortedAssets.add(asset)
                }
                assetMap[aid] = asset
                if (sortedAssets.size != assetMap.size) {
                    val logMsg = "size of Map: ${assetMap.size} and Set: ${sortedAssets.size} incoinstence"
                    Logger2.errorMsg("lalala", logMsg)
                    val reportMsg = "size of Map: ${assetMap.size} and Set: ${sortedAssets.size}"
                    ClientException(16007, reportMsg, reportMsg)
                }
            }

        } finally {
            // Runs in finally, so a change is published even when a later asset in the same
            // request throws; it is published only if something changed, a description exists and
            // the request is marked for push.
            if (modify && req.describe() != null && req.isPush) {
                changeMgr.publishChange(req.describe())
            }
        }

        return changedAssets

    }

    /** Waits until the stored assets are loaded, so that saveAssets can tell new ones apart. */
    fun prepareInsert() = waitInitDone()

    /** Loads the stored assets if that has not happened yet and waits for it. */
    fun sync() = waitInitDone()

    @Synchronized
    fun saveAssets(assets: List<Asset>, needPublish: Boolean): Int {
        var needSave = assets
        // Without publishing, assets whose localId is already stored are skipped; for example, 3
        // assets with 1 known save 2. With publishing, all are upserted.
        if (!needPublish) {
            needSave = assets.filter { !assetMap.containsKey(it.localId) }
        }
        Logger2.verbose(tag, "needSave.size = ${needSave.size}")
        val insertedAssets = assetRepository.upsert(needSave)
        Logger2.verbose(tag, "inserted.size = ${insertedAssets.size}")
        // A mismatch is only logged to the monitor; the in-memory views are still updated from
        // needSave.
        if (needSave.size != insertedAssets.size) {
            Monitor.logMonitor(tag, "need save asset size not match inserted asset size !")
        }
        updateAssets(needSave)
        notifyAssetsChanged()
        return insertedAssets.size

    }

    protected fun updateAssets(assets: List<Asset>) {
        Logger2.verbose(tag, "before assetsSet.size(): ${sortedAssets.size}")
        assets.forEach {
            // Removing the stored instance before adding keeps the set from holding two copies
            // when the new version sorts differently.
            if (assetMap.containsKey(it.localId)) {
                val old = assetMap[it.localId]
                sortedAssets.remove(old)
            }
            sortedAssets.add(it)
            assetMap[it.localId] = it
            if (sortedAssets.size != assetMap.size) {
                val logMsg = "updateAsset size of Map: ${assetMap.size} and Set: ${sortedAssets.size} incoinstence"
                Logger2.errorMsg("lalala", logMsg)
                val reportMsg = "updateAsset size of Map: ${assetMap.size} and Set: ${sortedAssets.size}"
                ClientException(16007, reportMsg, reportMsg)
            }
        }
        Logger2.verbose(tag, "after mAssetsMap.size(): ${assetMap.size}")
    }
}
