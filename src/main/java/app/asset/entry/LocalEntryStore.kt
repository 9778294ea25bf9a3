package app.asset.entry

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import generated.outline.StringBuilderHelper
import app.asset.extra.AssetExtraRepository
import app.asset.extra.ExifDao
import app.asset.extra.ImportedPathDao
import app.asset.extra.LocalFileAssetDao
import app.error.ClientException
import app.error.DebugException
import app.error.EpException
import app.events.Monitor
import app.events.TraceType
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import app.hook.registry.HookRegistry
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.util3.StoragePaths
import app.util3.ThreadUtils
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.Exif
import cn.lorriren.domain.core.entity.LocalFileAsset
import cn.lorriren.domain.core.entity.LocalMedia
import cn.lorriren.domain.core.entity.Resource
import cn.lorriren.domain.core.entity.getMimeStr
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Keeps an in-memory map from file path to LocalEntry, fills it from the imported-path and
 * path-hash tables, and keeps it in line with the media list from LocalMediaStore. New media are
 * hashed and saved through AssetStore. A periodic file check marks entries missing, present again
 * or changed. Every entry list published on entriesSubject holds only entries whose file exists.
 */
class LocalEntryStore(
        val localMediaStore: LocalMediaStore,
        val pathMd5Repository: LocalFileAssetDao,
        val importedPathRepository: ImportedPathDao,
        val assetStore: AssetStore,
        val exifRepository: ExifDao,
        val assetExtraRepository: AssetExtraRepository,
        val spaceContext: SpaceContext) {
    companion object {
        const val TAG = "LocalEntryStore"

        /** The combiner's step: a reload passes the last media list on as it is. */
        @JvmStatic
        fun passThroughList(localMedias: List<*>, reload: Int) {
        }

        // Lets registered API hooks answer the call before the real retriever is asked.
        @JvmStatic
        fun extractMetadata(retriever: MediaMetadataRetriever, index: Int): String? {
            // Handlers are tried in order, and the first one whose preInvoke reports intercepted
            // supplies the result. A handler that throws is logged and skipped, and the loop goes
            // on to the next one.
            val skipped = ArrayList<ApiHook>()
            val args = arrayOf<Any?>(index)
            val options = HookOptions(false)
            // When the registry has no entry under this id, or the entry's hooks are null, the
            // default hook list is used instead.
            val config = HookRegistry.entries[100023]
            val handlers = config?.hooks ?: HookRegistry.defaultHooks
            var result = HookResult(false, null)
            for (handler in handlers) {
                try {
                    val handled = handler.preInvoke(100023, "android/media/MediaMetadataRetriever", "extractMetadata",
                            retriever, args, "java.lang.String", options)
                    if (handled.intercepted) {
                        result = handled
                        break
                    }
                    skipped.add(handler)
                } catch (e: Exception) {
                    Log.e("HeliosApiHook", null, e)
                }
            }
            if (result.intercepted) {
                return result.value as String?
            }
            // No handler intercepted the call, so the real retriever answers.
            return retriever.extractMetadata(index)
        }
    }

    /**
     * Guarded by the synchronized init(), so the pipelines are built at most once per instance.
     */
    var initialized: Boolean = false

    /**
     * Keyed by absolute file path. It is read and written from both single-thread schedulers,
     * hence the concurrent map.
     */
    val pathEntries: MutableMap<String, LocalEntry>
            = ConcurrentHashMap()

    /**
     * A BehaviorSubject, so a late subscriber at once receives the last published list of existing
     * entries.
     */
    val entriesSubject
            = BehaviorSubject.create<List<LocalEntry>>()!!

    /**
     * Read and written through setWorking, which publishes only real changes.
     */
    @Volatile @JvmField
    var working = false

    val workingSubject
            = BehaviorSubject.create<Boolean>()!!

    val disposables = CompositeDisposable()

    /**
     * Each batch pushed here is collected for 5 seconds, and then one flattened list goes to
     * checkFilesExist.
     */
    val checkPathsSubject = PublishSubject.create<Collection<LocalEntry>>()

    /**
     * It starts at 0, so combineLatest can emit as soon as the first media list arrives. Any later
     * value, whatever its number, re-runs processing with the latest media list.
     */
    val reloadSubject = BehaviorSubject.createDefault(0)

    /**
     * A single thread, so processLocalMedias runs are never concurrent with each other.
     */
    val scheduler = Schedulers.from(
            Executors.newFixedThreadPool(1, NamedThreadFactory("LocalEntryStore", false)))

    /**
     * A separate single thread for disk existence checks, so slow file I/O does not hold up media
     * processing.
     */
    val fileCheckScheduler = Schedulers.from(
            Executors.newFixedThreadPool(1, NamedThreadFactory("LocalEntryStore-Check_File", false)))

    init {
        Logger2.debug(TAG, "LocalEntryStore()")
    }

    @Synchronized
    fun init() {
        if (initialized) {
            return
        }

        initialized = true
        Logger2.debug(TAG, "inited,space:$spaceContext")

        // The stored entries are loaded first. Only after that does the media store subscription
        // start, so the first processLocalMedias call can already diff against the map.
        var depends =
                Observable.fromCallable { loadAssetEntries() }
                        .flatMap {
                            localMediaStore.observeMedias()
                                    .doOnNext { Logger2.debug(TAG, "localMedias:${it.size}") }
                        }

        // toFlowable(LATEST) together with observeOn with a prefetch of 1 means that while one
        // list is being processed, only the newest waiting list is kept. Older intermediate lists
        // are dropped.
        val d1 =
                Observable.combineLatest(depends,
                        reloadSubject.doOnNext { Logger2.debug(TAG, "reloadMedia event $it") },
                        ListInsertFunction.INSTANCE as BiFunction<List<LocalMedia>, Int, List<LocalMedia>>)
                        .toFlowable(BackpressureStrategy.LATEST)
                        .observeOn(scheduler, false, 1)
                        .doOnNext { localMedias ->
                            Logger2.debug(TAG, "localMedia:${localMedias.size}")
                        }
                        .doOnNext { processLocalMedias(it) }
                        .doOnError { e -> StringBuilderHelper.reportCause(e, StringBuilder("Cause by "), ", ", 30, false, "init: ", "local_import", "LocalEntryStore") }
                        .subscribeOn(scheduler)
                        .subscribe()

        disposables.add(d1)

        // Every 5-second window emits, even an empty one. checkFilesExist returns early on an
        // empty list, so such windows do nothing.
        val d2 =
                checkPathsSubject.buffer(5, TimeUnit.SECONDS)
                        .map { it.flatten() }
                        .toFlowable(BackpressureStrategy.LATEST)
                        .observeOn(fileCheckScheduler, false, 1)
                        .doOnNext { checkFilesExist(it) }
                        .subscribeOn(fileCheckScheduler)
                        .doOnError { e -> StringBuilderHelper.reportCause(e, StringBuilder("Cause by "), ", ", 30, false, "checkFileSubject: ", "local_import", "LocalEntryStore") }
                        .subscribe()

        disposables.add(d2)

        // Once a minute, every known entry is queued for a check. Because that batch is at least
        // as large as the map, checkFilesExist ends up checking the current map values.
        val d3 = Observable
                .interval(1, TimeUnit.MINUTES)
                .subscribeOn(fileCheckScheduler)
                .doOnNext {
                    checkPathsSubject.onNext(pathEntries.values.toMutableList())
                }
                .doOnNext { Logger2.debug(TAG, "check all") }
                .doOnError { e -> StringBuilderHelper.reportCause(e, StringBuilder("Cause by "), ", ", 30, false, "interval check: ", "local_import", "LocalEntryStore") }
                .subscribe()

        disposables.add(d3)
    }

    /**
     * Returns null both for an unknown path and for a known entry that has no hash.
     */
    fun getMd5ByPath(path: String): String? {
        val entry = pathEntries[path]
        return entry?.md5
    }

    fun processLocalMedias(localMedia: List<LocalMedia>) {
        Logger2.debug(TAG, "start processLocalMedias")
        // Paired with setWorking(false) at the end, which reports the elapsed cost. An exception
        // thrown in between skips that report and ends the pipeline through its doOnError.
        setWorking(true)
        if (pathEntries.isNotEmpty()) {
            // A copy of the map. Every path still reported by the media store is removed from it,
            // so whatever remains afterwards is a path the store no longer lists.
            val leftSet = HashMap(pathEntries)
            var toWatchLocalMedias = mutableListOf<LocalMedia>()

            //new localMedia
            for (localMedia in localMedia) {
                leftSet.remove(localMedia.path())

                val asset = pathEntries[localMedia.path()]
                // Media are (re)processed when there is no entry for the path, or when the entry
                // exists but has no hash. Missing files and already-hashed files are left alone.
                // For example, an entry with md5 "" loaded from the table counts as needing work.
                val needAdd: Boolean = if (asset != null) {
                    asset.exists && asset.md5.isNullOrEmpty()
                } else {
                    true
                }
                if (needAdd) {
                    toWatchLocalMedias.add(localMedia)
                }
            }

            Logger2.verbose(TAG, "new path found !!. size = ${toWatchLocalMedias.size}")
            if (toWatchLocalMedias.isNotEmpty()) {
                createAssets(toWatchLocalMedias)
            } else {
                // Nothing to create, but the list is still published so that subscribers see the
                // current state after a reload.
                notifyLocalEntries()
            }

            //entries no longer reported by the media store
            val leftList = leftSet.values.toMutableList()
            if (leftList.isNotEmpty()) { //check left file not been deleted
                Logger2.debug(TAG, "${leftList.size} paths are not in localMediaStore, try check them")
                // These are not removed right away. The buffered file check decides whether they
                // are gone, changed or still present.
                checkPathsSubject.onNext(leftList)
            }

        } else {
            if (localMedia.isEmpty()) {
                // An empty list only triggers the publish inside createAssets, so subscribers
                // still get an initial, empty list.
                createAssets(localMedia)
            } else {
                // Each chunk ends with a publish. For example, 1200 media become chunks of 500,
                // 500 and 200, so entries appear in three steps, plus any timed publishes.
                localMedia.chunked(500).forEach { createAssets(it) }
            }
        }
        setWorking(false)
    }

    /**
     * Only paths listed in the imported-path table are loaded, along with their stored hash, size,
     * existence flag and import time. The returned true only serves to feed the flatMap in init.
     */
    fun loadAssetEntries(): Boolean {
        Logger2.debug(TAG, "loadAssetEntries.begin")
        val ids = importedPathRepository.all.map { it.path }

        Logger2.debug(TAG, "loadAssetEntries.getImported batch")
        val assets = pathMd5Repository.getBatch(ids)
        Logger2.debug(TAG, "loadAssetEntries.batch get")
        val relations = assets.map {
            LocalEntry(it.path, it.md5, it.size, it.exists, it.mediaStoreId, importAt = it.importAt)
        }

        Logger2.debug(TAG, "loadAssetEntries.relations:${relations.size}")

        for (relation in relations) {
            pathEntries[relation.path] = relation
        }

        notifyLocalEntries()

        Logger2.debug(TAG, "loadAssetEntries:${ids.size}")
        return true
    }

    fun notifyLocalEntries() {
        Logger2.debug(TAG, "notifyLocalEntries:${pathEntries.size}")
        // Entries whose file is marked missing stay in the map but are left out of the published
        // list.
        entriesSubject.onNext(
                pathEntries.values.mapNotNull {
                    if (it.exists) {
                        it
                    } else {
                        null
                    }
                }
        )
    }

    fun setWorking(w: Boolean) {
        // Repeated calls with the same value do nothing. This keeps the monitor channel from being
        // queried or read twice.
        if (working == w) return

        working = w

        workingSubject.onNext(w)
        if (w) {
            Monitor.queryChannel("importLocalAssets", TAG)
        } else {
            try {
                // Reports the time since the channel was queried, together with the current number
                // of entries as the total. A failure here is only logged.
                val cost = Monitor.readChannel("importLocalAssets", TAG)
                val total = pathEntries.size
                Monitor.impl.reportMetric(TraceType.COST, "importLocalAssets", cost, total, 0)
            } catch (e: Exception) {
                Logger2.errorMsg(TAG, e.message)
            }
        }
        Logger2.verbose(TAG, "notifyIsWorking:$w")
    }

    fun createAssets(localMedia: Collection<LocalMedia>) {
        var totalCost = 0.0
        for (media in localMedia) {
            // Costs are summed across media. Once the sum passes 1000 ms, the list is published
            // and the sum is reset. For example, three files at 400 ms each cause one publish
            // after the third file, and then the final publish.
            val cost = CommonUtils.measureElapsedTime {
                try {
                    createAsset(media)
                } catch (e: EpException) {
                    // For error code 16006 the path is still recorded, as a missing entry with no
                    // hash in memory and an empty hash in the table. This keeps it out of the "new
                    // media" set on later runs until a file check marks it present again. Other
                    // EpException codes are only logged.
                    if (e.errorCode == 16006) {
                        Logger2.debug(TAG, "insert not exists media ${media.path()}")
                        pathEntries[media.path()] =
                                LocalEntry(media.path(), null, media.size(),
                                        false, media.mediaStoreId())

                        pathMd5Repository.insert(LocalFileAsset(
                                path = media.path(),
                                md5 = "",
                                crc = null,
                                size = media.size(),
                                exists = false,
                                checkStatusAt = System.currentTimeMillis(),
                                importAt = System.currentTimeMillis(),
                                mediaStoreId = media.mediaStoreId()))

                        importedPathRepository.insert(media.path())
                    }
                    Logger2.errorMsg(TAG, "create asset failed ${media.path()}, reason ${e.message}")
                }
            }
            totalCost += cost
            if (totalCost > TimeUnit.SECONDS.toMillis(1)) {
                Logger2.verbose(TAG, "totalCost = $totalCost")
                notifyLocalEntries()
                totalCost = 0.0
            }
        }
        notifyLocalEntries()
    }

    fun createAsset(media: LocalMedia): LocalEntry? {
        val mediaPath = media.path()
        // Files under the share directory are never imported, and no entry is kept for them.
        if (!TextUtils.isEmpty(mediaPath) && mediaPath.contains(StoragePaths.shareDir)) {
            Logger2.errorMsg(TAG, "${media.path()} is in share cache dir, skip !")
            return null
        }
        var forceCalcMd5 = false
        val entry = pathEntries[media.path()]

        if (entry != null) {
            // A known but missing file is handed to the file check instead of being hashed.
            if (!entry.exists) {
                checkPathsSubject.onNext(listOf(entry))
                return null
            }

            val md5 = entry.md5
            if (md5 != null) {
                // The stored entry is reused only when the asset store knows its hash and the
                // sizes match. Otherwise the hash is computed again, with the stored record
                // bypassed.
                val serverAsset = assetStore.getAsset(md5, true)
                if (serverAsset != null && serverAsset.size == media.size()) {
                    return entry
                }
            }

            forceCalcMd5 = true
        }

        val needInsertPathMd5: Boolean
        val packAssetCrc: PackAssetCrc
        try {
            // Any failure while looking up or building the asset, for example a metadata parse
            // error, is rethrown as a ClientException with code 16006.
            val knownPathMd5: LocalFileAsset? = findKnownAsset(media, forceCalcMd5)

            packAssetCrc = buildPackAsset(media, knownPathMd5)

            Logger2.info(TAG, "createPackAssetCrc path: $mediaPath, calc md5: ${packAssetCrc.asset.md5}, "
                    + "size: ${packAssetCrc.asset.size}, knownPathMd5: $knownPathMd5")
            // True when no usable stored record exists or its hash differs from the one just
            // built, so that the path-hash table gets a new row.
            needInsertPathMd5 = knownPathMd5?.md5 != packAssetCrc.asset.md5
        } catch (e: Throwable) {
            Logger2.errorMsg(TAG, "create asset failed, ${e.message}")
            val message = e.message
            throw ClientException(16006, message, *arrayOf(message))
        }

        val asset = packAssetCrc.asset
        val crc = packAssetCrc.crc
        // An asset without a local id is neither mapped nor saved, and the call fails with code
        // 16006 instead.
        if (!TextUtils.isEmpty(asset.localId)) {

            val localEntry = LocalEntry(mediaPath, asset.md5, asset.size, true, media.mediaStoreId())
            // The map is updated before the database writes, so a failure in those writes still
            // leaves the in-memory entry in place.
            pathEntries[localEntry.path] = localEntry

            val assets = mutableListOf<Asset>()
            assets.add(asset)

            assetStore.prepareInsert()
            val insertSize = assetStore.saveAssets(assets, false)

            if (needInsertPathMd5) {
                pathMd5Repository.insert(LocalFileAsset(
                        path = mediaPath,
                        md5 = asset.md5,
                        crc = crc,
                        size = asset.size,
                        exists = true,
                        checkStatusAt = System.currentTimeMillis(),
                        importAt = System.currentTimeMillis(),
                        mediaStoreId = media.mediaStoreId()))
            }

            // Recording the path here is what lets loadAssetEntries find it again on the next
            // start.
            importedPathRepository.insert(mediaPath)

            Logger2.debug(TAG, "assetStore insert size: $insertSize, needInsertPathMd5: ${needInsertPathMd5}")
            return localEntry
        }

        Logger2.errorMsg(TAG, "createAsset but id is empty:${media.path()}")
        val errorMsg = "createAsset but id is empty:${media.path()}"
        throw ClientException(16006, errorMsg, *arrayOf(errorMsg))
    }

    /**
     * Returns the stored record only when forceCalcMd5 is false and the stored size equals both
     * the media-store size and the length on disk. For example, a file that grew from 1000 to 1200
     * bytes gets null, and its hash is not reused.
     */
    fun findKnownAsset(media: LocalMedia, forceCalcMd5: Boolean): LocalFileAsset? {
        var knownPathMd5: LocalFileAsset? = null
        if (!forceCalcMd5) {
            val byPath = pathMd5Repository.getByPath(media.path())
            if (byPath != null) {

                if (media.size() == byPath.size && FileUtils2.getFileLength(media.path()) == byPath.size) {
                    Logger2.info(TAG, "pathMd5Repository get: $forceCalcMd5")
                    knownPathMd5 = byPath
                }
            }
        }
        return knownPathMd5
    }

    fun buildPackAsset(media: LocalMedia, knownPathMd5: LocalFileAsset?): PackAssetCrc {
        // The known hash, checksum and size, or nulls when there is no usable record, are passed
        // to Resource.createFromFile. The resulting uid, size and checksum feed the Asset.
        val r: Resource = Resource.createFromFile(media.path(), knownPathMd5?.md5, knownPathMd5?.crc, knownPathMd5?.size)
        val file = File(media.path())

        var width: Int = media.width
        var height: Int = media.height

        var taken: Long = media.taken()
        var latitude: Double = media.latitude
        var longitude: Double = media.longitude
        var orientation: Int = media.orientation

        var mediaExif: Exif? = null

        // The media-store values come first. EXIF only fills gaps, except for the capture time,
        // where a positive EXIF original time always wins.
        val exifInfo = exifRepository.queryExif(media.path(), getMimeStr(media.mime))
        if (exifInfo != null) {
            mediaExif = exifInfo.exif
            val timeFromExif = exifInfo.dateTimeOriginal
            if (timeFromExif > 0L) {
                if (taken != timeFromExif) {
                    Logger2.verbose("MediaStoreRepoImpl", "over write taken:$taken with timeFromExif:$timeFromExif")
                    taken = timeFromExif
                }
            }
            // When either dimension is missing, both width and height are taken from EXIF
            // together.
            if (width <= 0 || height <= 0) {
                width = exifInfo.width.toInt()
                height = exifInfo.height.toInt()
            }
            if (orientation < 0) {
                orientation = exifInfo.orientation.toInt()
            }
            // A location of exactly (0.0, 0.0) counts as missing.
            if (latitude == 0.0 && longitude == 0.0) {
                latitude = exifInfo.latitude
                longitude = exifInfo.longitude
            }
        }

        // When neither the media store nor EXIF gave a time, the file's last-modified time is
        // used, if the file exists.
        if (taken <= 0) {
            Logger2.verbose("MediaStoreRepoImpl", "taken <=0,use file")
            if (file.exists()) {
                taken = file.lastModified()
            }
        }

        val mediaPath = media.path()
        val shouldLog = !TextUtils.isEmpty(mediaPath) && mediaPath.contains(StoragePaths.faceCloudDir)
        // 2 when the media comes from the media store, 1 otherwise
        val source = (if (media.mediaStoreId() >= 0) 2 else 1).toByte()

        var duration = media.duration()
        val mime = media.mime
        // The container metadata below is read from the file, so this must not run on the main
        // thread.
        ThreadUtils.assertNotMainThread()
        val packMediaMeta =
            if (mime.toInt() == 6 ||
                    mime.toInt() == 11 ||
                    mime.toInt() == 10 ||
                    mime.toInt() == 9) getMetaData(media.path()) else null
        if (packMediaMeta != null) {
            // Container metadata fills only the fields that are still missing after EXIF. Unlike
            // the EXIF step, width and height are filled separately here.
            if (duration <= 0) {
                duration = packMediaMeta.duration
            }
            if (width <= 0) {
                width = packMediaMeta.width
            }
            if (height <= 0) {
                height = packMediaMeta.height
            }
            if (latitude == 0.0 && longitude == 0.0) {
                latitude = packMediaMeta.latitude
                longitude = packMediaMeta.longitude
            }
            if (orientation < 0) {
                orientation = packMediaMeta.orientation
            }
        }
        // Bit 2 (value 4) is set only when both coordinates are non-zero. For example, (31.2, 0.0)
        // gives flags 0.
        val flag = if (latitude != 0.0 && longitude != 0.0) 1 shl 2 else 0
        val asset = Asset(
                localId = r.uid,
                duration = duration,
                type = media.type(),
                size = r.size,
                takenAt = taken,
                source = source.toInt(),
                orientation = orientation,
                subType = media.mime,
                width = width,
                height = height,

                flags = flag
        )

        if (shouldLog) {
            Logger2.debug(TAG, media.path())
        }

        val extraInfo = AssetExtraInfo(asset.localId).apply {
            exif = mediaExif
            sourcePath = media.path()
            this.latitude = latitude
            this.longitude = longitude
        }
        // An existing extra-info row for the same local id is kept as it is.
        assetExtraRepository.insertOnConflictIgnore(extraInfo)

        return PackAssetCrc(asset, r.crc)
    }

    fun getMetaData(path: String): PackMediaMeta? {
        val retriever = MediaMetadataRetriever()
        try {
        retriever.setDataSource(path)
        // A missing or non-numeric value becomes 0, which buildPackAsset treats as absent.
        val duration = extractMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        val width = extractMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
        val height = extractMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0

        var latitude = 0.0
        var longitude = 0.0
        val shouldReadLatLong = SettingsStore.getInstance().libraConfig.getReadLatLong()

        if (shouldReadLatLong) {
            extractMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_LOCATION)?.let { location ->
                val idx = ArrayList<Int>()
                var i = 0

                // Records the position of every '+', '-' or '/' and the last index. For example,
                // "+12.5-45.25/" gives marks 0, 5 and 11, which yields latitude 12.5 and longitude
                // -45.25. With fewer than three marks, both stay 0.0. A malformed number throws
                // NumberFormatException.
                for (j in 0 until location.length) {
                    if (location[j] == '+' || location[j] == '-' || location[j] == '/' || i == location.length - 1) {
                        idx.add(i)
                    }
                    i++
                }

                if (idx.size > 2) {
                    latitude = location.substring(idx[0], idx[1]).toDouble()
                    longitude = location.substring(idx[1], idx[2]).toDouble()
                }
            }
        }

        val orientation: Int = (extractMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull() ?: 0)
        return PackMediaMeta(duration, width, height, latitude, longitude, orientation)
        } finally {
            // Runs on both success and failure, so the retriever's native resources are always
            // freed.
            retriever.release()
        }
    }

    fun checkFilesExist(localEntries: Collection<LocalEntry>) {
        // A batch at least as large as the map is replaced by the current map values, which also
        // drops duplicates coming from merged buffers.
        val checkList =
                if (localEntries.size < pathEntries.size) {
                    ArrayList(localEntries)
                } else {
                    ArrayList(pathEntries.values)
                }

        if (checkList.isEmpty()) {
            return
        }

        Logger2.debug(TAG, "checkFileExists ${checkList.size}")

        val shouldExistPaths = mutableListOf<String>()
        val shouldNotExistPaths = mutableListOf<String>()
        val notEqualSizePaths = mutableListOf<String>()

        checkList.forEach {
            val file = File(it.path)
            val exists = file.exists()

            // A size change wins over an existence change. Such entries are handled in the removal
            // step below.
            if (exists && file.length() != it.size) { // 文件被更改，大小不一致
                notEqualSizePaths.add(it.path)
                return@forEach
            }

            if (exists != it.exists) {
                // The entry is changed in place, so the map and the next published list reflect
                // the new state without being rebuilt.
                it.exists = exists
                if (exists) {
                    shouldExistPaths.add(it.path)
                } else {
                    shouldNotExistPaths.add(it.path)
                }
            }
        }

        if (shouldExistPaths.isNotEmpty()) {
            pathMd5Repository.batchUpdateFileExistsStatus(shouldExistPaths, true)
            Logger2.debug(TAG, "${shouldExistPaths.size} localEntries new exists, notify reload")
            // The reload re-runs processLocalMedias, whose final publish brings the reappeared
            // entries back into the list.
            reloadSubject.onNext(shouldExistPaths.size)
        }

        if (shouldNotExistPaths.isNotEmpty()) {
            pathMd5Repository.batchUpdateFileExistsStatus(shouldNotExistPaths, false)
            notifyLocalEntries()
        }

        if (notEqualSizePaths.isNotEmpty()) {
            notEqualSizePaths.forEach {
                // Once removed from the map and the table, the path counts as new media on the
                // reload, so it is hashed again. The emitted count is only logged.
                pathEntries.remove(it)
            }
            pathMd5Repository.deleteAll(notEqualSizePaths)
            reloadSubject.onNext(shouldExistPaths.size)
        }
    }

    fun resolveEntry(path: String, entries: Collection<Byte>?): LocalEntry? {
        // The media store's last emitted list is tried first. If the path is not there, it is
        // loaded directly, and null is returned when neither source knows it. createAsset may
        // still throw for a failed import.
        val medias = localMediaStore.observeMedias().value
        val hit = medias?.firstOrNull { it.path() == path }
                ?: localMediaStore.loadFiles(mutableListOf(path), false, entries)
                        .takeIf { it.isNotEmpty() }?.get(0)
                ?: return null
        return createAsset(hit)
    }

    /**
     * Drops the paths from memory and from both tables, then publishes the remaining entries.
     */
    fun removeEntries(paths: List<String>) {
        paths.forEach {
            pathEntries.remove(it)
        }

        pathMd5Repository.deleteAll(paths)
        importedPathRepository.deleteAll(paths)

        notifyLocalEntries()
    }

    fun refreshPaths(paths: List<String>, list: List<*>) {
        // Asks the media store's source to scan the given paths, so that changes can come back
        // through observeMedias.
        localMediaStore.source.scanFiles(paths.toTypedArray(), null)
    }

    /**
     * Pairs the built asset with the checksum from Resource, which is stored in the path-hash row.
     */
    data class PackAssetCrc(val asset: Asset, val crc: Long?)

    data class PackMediaMeta(val duration: Int, val width: Int, val height: Int, val latitude: Double, val longitude: Double, val orientation: Int)

    /**
     * exists is mutable and is flipped by the file check. md5 is null for paths whose import
     * failed.
     */
    class LocalEntry(
        val path: String,
        val md5: String?,
        val size: Long,
        var exists: Boolean,
        val mediaStoreId: Long,
        val importAt: Long = System.currentTimeMillis()
    ) {
        init {
            // An entry marked existing must carry a hash. The failure path in createAssets passes
            // this check only because it builds missing entries.
            if (md5 == null && exists) {
                DebugException.fail("md5 is null but exists is true, check logic")
            }
        }
    }
}
