/*
 * Imports a space's local assets into the moment tables: doImport queries the local assets, and
 * importAssets turns them into MomentAsset rows in an Rx chain that stops early when a step leaves
 * nothing. Entries are read in batches of 900 together with their extra info and CV records,
 * dropped when data is missing or when the CV or tag rules exclude them, and reduced to one asset
 * per similar group. People are then matched to the kept assets through their tags, and the person
 * links are written before the assets themselves. The call runs blocking work, so doImport moves
 * it onto the io scheduler.
 */
package app.moment.importer

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import app.util3.Logger2 as Logger
import app.events.Monitor
import app.prefs2.SettingsStore
import app.asset.entry.AssetQueryManager
import app.asset.entry.TagStore
import app.asset.extra.AssetExtraRepository
import app.domain.usecase.LocationUseCase
import app.space.SpaceContext
import app.domain.people.Person
import app.people.PeopleStore
import app.domain.people.PersonRole
import app.pelnelia.CvRecord
import app.cv.repo.CvRecordRepository
import app.moment.data.MomentAssetsRepository
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Location
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class MomentImporter constructor(
    val spaceContext: SpaceContext,
    val assetQueryMgr: AssetQueryManager,
    val momentAssetsRepository: MomentAssetsRepository,
    private val tagStore: TagStore,
    private val assetExtraRepository: AssetExtraRepository,
    private val cvRecordRepository: CvRecordRepository,
    private val peopleStore: PeopleStore,
    private val getLocation: LocationUseCase
) {

    /**
     * Set only after a run reaches the insert step; a query that finds nothing, or that loses
     * every entry to the filters, completes without success and leaves this false.
     */
    var imported = false

    /** While true the recommender imports nothing; it clears it when it empties the tables. */
    var isReleased = false


    /**
     * Fire-and-forget: the returned Disposable is dropped, and an error is only logged, so a
     * failed run can be retried by calling this again.
     */
    fun doImport() {
        importAssets(Single.just(AssetQueryResult(assetQueryMgr, AssetQuery.create(spaceContext).filterLocal())))
            .subscribeOn(Schedulers.io())
            .subscribe({
                Logger.d(TAG, "onSuccess,count:${it}")
                imported = true
            }, { e ->
                Logger.e(TAG, "onError:${e}")
                e.printStackTrace()
            })
    }

    /** Stores the entries that [entrySingle] finds as moment assets, with the people on them. */
    fun importAssets(entrySingle: Single<AssetQueryResult>): Maybe<Boolean> {
        // Each empty check below turns the Maybe into a plain completion, so no later step runs
        // and nothing is inserted for an empty space.
        return entrySingle.map { it.get() }
            .doOnSuccess {
                Logger.d(TAG, "assetEntries,count:${it.size}")
            }
            .filter { it.isNotEmpty() }
            .doOnSuccess {
                Monitor.logGroup40("momentAssetImport", it.size.toString())
            }
            .map { mapAssetEntries(it) }
            .doOnSuccess {
                Logger.d(TAG, "mapToMomentAssets,count:${it.size}")
            }
            .filter { it.isNotEmpty() }
            .doOnSuccess {
                Monitor.logGroup40("momentAssetImportResult", it.size.toString())
            }
            .map {
                // The order matters: importPeoples sets isMySelf on the same MomentAsset objects,
                // so it has to run before insertMomentAssets for that flag to be stored.
                filterAssets(it)
            }
            .doOnSuccess {
                importPeoples(it)
            }
            .map {
                // Emits true once both inserts return; a database exception instead ends the chain
                // through onError.
                insertMomentAssets(it)
            }
            .doOnSubscribe {
                Logger.d(TAG, "onSub")
            }
    }

    /**
     * Runs synchronously on the caller's thread by blocking on the reduce; upstream filters
     * guarantee a non-empty list, so the reduce always has a value to return.
     */
    private fun mapAssetEntries(entries: List<AssetEntry>): List<MomentAsset> {
        // shared across batches so that only one asset of each similar group is kept
        val similarIds = HashSet<Long>()
        // Chunks of up to 900 keep each batch lookup bounded: 2000 entries become batches of 900,
        // 900 and 200, mapped in order and joined with list concatenation.
        return Flowable.fromIterable(entries)
            .buffer(900, 900)
            .map {
                mapToMomentAssetsBatch(similarIds, it)
            }
            .reduce { t1, t2 ->
                Logger.d(TAG, "entries1:${t1.size} entries2:${t2.size}")
                t1 + t2
            }
            .blockingGet()
    }

    /**
     * Builds MomentAssets for one batch, using two batch lookups instead of one query per asset;
     * it adds newly seen similar ids to similarIds as a side effect.
     */
    private fun mapToMomentAssetsBatch(
        similarIds: HashSet<Long>,
        batch: List<AssetEntry>
    ): List<MomentAsset> {
        val entries = ArrayList<MomentAsset>()
        val assetIds = batch.map { it.asset.localId }
        // Both lookups are indexed by asset id string; if an id appears twice, the later record
        // replaces the earlier one in the map.
        val extraInfos = assetExtraRepository.getBatch(assetIds)
        val extraInfoMap = HashMap<String, AssetExtraInfo>(extraInfos.size)
        extraInfos.forEach {
            extraInfoMap[it.assetId] = it
        }
        val cvrecords = cvRecordRepository.getBatch(assetIds)
        val cvrecordMap = HashMap<String, CvRecord>(cvrecords.size)
        cvrecords.forEach {
            cvrecordMap[it.assetId] = it
        }
        val skipNoCv = SettingsStore.getInstance().libraConfig.momentSkipNoCV
        var skipNoCvCount = 0
        var skipSimilar = 0

        batch.forEach {
            val extraInfo = extraInfoMap[it.asset.localId]
            val cvr = cvrecordMap[it.asset.localId]
            val loc = getLocation.getLocation(it.asset.locationId)


            // An asset needs both an extra info record and a CV record; with either one absent it
            // is logged and skipped, and the skip counters do not include it.
            if (extraInfo == null || cvr == null) {
                Logger.d(TAG, "AssetExtraInfo null:${it.id}")
            } else {
                // neither the cloud nor the local CV result has reached version 2
                var noCv = false
                // The CV counts as missing only when both versions are below 2: cloud 1 with local
                // 2 keeps the asset, while cloud 1 with local 0 marks it.
                if (extraInfo.cvInfo.cloudC1Version < 2 && cvr.localC1Version < 2) {
                    noCv = true
                }
                // Marked assets are dropped only when the momentSkipNoCV setting is on; otherwise
                // they go through the remaining checks.
                if (skipNoCv && noCv) {
                    skipNoCvCount += 1
                    return@forEach
                }

                val similarId = extraInfo.cvInfo.similarId
                // A similar id of 0 or less means no group. For a positive id only the first asset
                // seen in entry order is kept, and the shared set makes this hold across batches
                // too.
                if (similarId > 0) {
                    if (similarIds.contains(similarId)) {
                        skipSimilar += 1
                        return@forEach
                    } else {
                        // The id is recorded before the CV flag check further down, so an asset
                        // dropped there still causes later assets with the same similar id to be
                        // skipped.
                        similarIds.add(similarId)
                    }
                }

                val asset = it.asset
                val entry = MomentAsset()
                entry.localId = asset.localId
                entry.mime = asset.mime
                // The offset "+0" is zero, so the epoch milliseconds of displayTime are turned
                // into a UTC wall-clock time with no device zone.
                entry.dateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(asset.displayTime),
                    ZoneOffset.of("+0")
                )
                entry.width = asset.width
                entry.height = asset.height
                // A null or unknown location leaves country, province and city unset.
                if (loc != null) {
                    if (loc != Location.UNKNOWN_LOCATION) {
                        entry.country = loc.country
                        entry.province = loc.province
                        entry.city = loc.city
                    }
                }

                if (extraInfo.cvInfo != null) {
                    entry.totalScore = extraInfo.cvInfo.totalScore
                    // An asset with either of these CV flags set is dropped silently, after its
                    // score has been read and without touching a skip counter.
                    if (extraInfo.cvInfo.isHasBigBrother || extraInfo.cvInfo.isPorn) {
                        return@forEach
                    }
                }


                // Tag ids that tagStore cannot resolve are dropped, and only tags of type 4 can
                // set flags; any other id of that type changes nothing.
                val tags = asset.tagsArray
                if (tags != null) {
                    val tagList = tags.map {
                        tagStore.getTagById(it)
                    }

                    tagList.filterNotNull().filter {
                        it.type == 4
                    }
                        .forEach {
                            when (it.id) {
                                2L -> {
                                    entry.isTag2 = true
                                }
                                6L -> {
                                    entry.isTag6 = true
                                }
                                25L -> {
                                    entry.isTag25 = true
                                }
                                7L -> {
                                    entry.isTag7 = true
                                }
                                31L -> {
                                    entry.isTag31 = true
                                }
                                19L -> {
                                    entry.isTag19 = true
                                }
                                12L -> {
                                    entry.isTag12 = true
                                }
                                13L -> {
                                    entry.isTag13 = true
                                }
                                28L -> {
                                    entry.isTag28 = true
                                }
                                5L -> {
                                    entry.isTag5 = true
                                }
                                9L -> {
                                    entry.isTag9 = true
                                }
                                24L -> {
                                    entry.isTag24 = true
                                }
                                27L -> {
                                    entry.isTag27 = true
                                }
                                22L -> {
                                    entry.isTag22 = true
                                }
                                20L -> {
                                    entry.isTag20 = true
                                }
                                33L -> {
                                    entry.isTag33 = true
                                }
                                71L -> {
                                    entry.isTag71 = true
                                }
                                21L -> {
                                    entry.isTag21 = true
                                }
                                30L -> {
                                    entry.isTag30 = true
                                }
                                26L -> {
                                    entry.isTag26 = true
                                }
                                23L -> {
                                    entry.isTag23 = true
                                }
                                11L -> {
                                    entry.isTag11 = true
                                }
                                29L -> {
                                    entry.isTag29 = true
                                }
                                76L -> {
                                    entry.isTag76 = true
                                }
                                77L -> {
                                    entry.isTag77 = true
                                }
                            }
                            // Id 99 is checked outside the when but works the same way as the
                            // listed ids.
                            if (it.id == 99L) {
                                entry.isTag99 = true
                            }
                        }
                }
                entries.add(entry)
            }

        }

        Logger.d(TAG, "mapToMomentAssetsBatch,count:${entries.size}, skipNoCv:${skipNoCvCount}, similar:${skipSimilar}")

        return entries
    }

    /**
     * Always returns true; failures surface only as exceptions thrown by the dao.
     */
    private fun insertMomentAssets(momentAssets: List<MomentAsset>): Boolean {
        momentAssetsRepository.database.momentAssetDao().insert(momentAssets)
        return true
    }

    /**
     * Links each person to each kept asset that carries one of the person's tags, with one
     * AssetPeople row per person and asset pair, so an asset showing two people gets two rows.
     */
    private fun importPeoples(momentAssets: List<MomentAsset>) {
        Logger.d(TAG, "importPeoples")
        val allPeople = peopleStore.peopleMap.values
        val assetPeoples = ArrayList<AssetPeople>()
        allPeople.forEach { p: Person ->
            val assetIds = p.tagIds().flatMap { tagStore.getAssetIdsWithTag(it) }
            momentAssets.forEach an@{
                if (!assetIds.contains(it.localId)) {
                    return@an
                }
                assetPeoples.add(
                    AssetPeople().also { assetPeople ->
                        assetPeople.assetId = it.localId
                        assetPeople.personId = p.id()
                        // With no people record attached, the name and cover are stored as null
                        // while the person id is still written.
                        assetPeople.personName = p.people?.name
                        assetPeople.imageUrl = p.people?.cover
                    }
                )

                // isMySelf is only ever set to true here, never cleared, and it is persisted later
                // by insertMomentAssets on the same objects.
                if (p.people?.role == PersonRole.MySelf) {
                    it.isMySelf = true
                }
            }


        }
        // The insert runs even when no person matched, in which case the list is empty.
        momentAssetsRepository.database.assetMomentDao().insert(assetPeoples)
        Logger.d(TAG, "insertAssetPeoples:${assetPeoples.size}")
    }

    /**
     * Drops assets flagged with tag 76 or 77, tag 2, or tag 99, and logs the label for whichever
     * check hit first; the other assets keep their order.
     */
    private fun filterAssets(assets: List<MomentAsset>): List<MomentAsset> {
        return assets.asSequence()
            .filter {
                var skip = false
                if (it.isTag76 || it.isTag77) {
                    skip = true
                    Logger.v(TAG, "filter cards: ${it.localId}")
                }
                if (skip) {
                    return@filter false
                }

                if (it.isTag2) {
                    skip = true
                    Logger.v(TAG, "filter screenshot: ${it.localId}")
                }
                if (skip) {
                    return@filter false
                }

                if (it.isTag99) {
                    skip = true
                    Logger.v(TAG, "filter big face: ${it.localId}")
                }
                if (skip) {
                    return@filter false
                }

                return@filter true
            }
            .toList()
    }


    companion object {
        private const val TAG = "MomentImporter"
    }

}
