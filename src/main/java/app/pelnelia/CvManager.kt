/*
 * Watches the asset entry count and, for each change, works out on one worker thread which assets
 * still need CV work, then runs cloud face, cloud OCR and local analysis tasks in batches.
 * Progress goes out through a BehaviorSubject as CvProgressRecord values built from the shared
 * counters. start and stop switch the listening on and off, and the volatile stopped flag is
 * checked by runIfNotStopped before each task. analyzeImage and analyzeAsset run the CV SDK
 * repository on a decoded image or on video frames and fill a PelneLiaResult in memory. saveOcr,
 * saveScores and handleFace later write those results to the extra-info, tag and face stores.
 */
package app.pelnelia

import android.media.ExifInterface
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetQueryManager
import app.asset.entry.AssetStore
import app.asset.entry.LocalMediaStore
import app.asset.entry.TagStore
import app.asset.extra.AssetExtraRepository
import app.cv.repo.CvDataRepository
import app.cv.repo.CvRecordRepository
import app.cv.repo.EntryLoader
import app.cv.repo.FaceRepository
import app.cv.repo.ItemLoader
import app.cv.repo.SimilarityRepository
import app.cv.service.SimilarClusterer
import generated.outline.StringBuilderHelper
import app.people.PeopleManager
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.util3.ThreadUtils
import app.util3.FileUtils2
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import cn.lorriren.utils.BitmapUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import kotlin.math.abs

/**
 * Holds every store and repository the CV pipeline needs, and as a LoadingEntity it calls
 * markFullLoaded at the end of each sync pass.
 */
class CvManager(
    val spaceContext: SpaceContext,
    val queryMgr: AssetQueryManager,
    val assetEntryMgr: AssetEntryManager,
    val tagStore: TagStore,
    val assetStore: AssetStore,
    val peopleMgr: PeopleManager,
    val assetExtraRepository: AssetExtraRepository,
    val similarityRepository: SimilarityRepository,
    val remoteFaceRepository: ItemLoader,
    val remoteCvInfoRepository: EntryLoader,
    val faceRepository: FaceRepository,
    val clusterExecutor: ClusterExecutor,
    val clusterSimilarExecutor: ClusterSimilarExecutor,
    val cvSdkRepository: CvDataRepository,
    val localMediaStore: LocalMediaStore,
    val cvRecordRepository: CvRecordRepository,
    val getSimilar: SimilarClusterer,
) : LoadingEntity() {
    /**
     * Set from localMediaStore.size() at the start of every sync pass.
     */
    var totalMediaCount: Int = 0
    /**
     * Replaced only when a pass finds work, so a pass with nothing to do keeps the previous value.
     */
    var todoCount: Int = 0
    /**
     * Reset to 0 when a pass finds work, and raised through addDoneCount.
     */
    var finishedCount: Int = 0
    /**
     * True while syncAssets runs, so any progress sent in the middle of a pass reports done as
     * false.
     */
    var working = false

    var started = false;
    /**
     * Written by stop on the caller's thread and read by runIfNotStopped on the worker thread, so
     * it must be volatile for the change to be seen between tasks.
     */
    @Volatile
    var stopped = false;
    var listenDisposable : Disposable? = null;

    /**
     * A pool of one thread, so two syncAssets passes never overlap and all counter updates come
     * from the same thread.
     */
    val scheduler = Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("CvMgr", false)))
    /**
     * A subscriber that joins late still receives the last progress record at once.
     */
    val assetChangeSubject = io.reactivex.subjects.BehaviorSubject.create<CvProgressRecord>()

    var cvBitmapMaxSize = 1080
    val excludeVideo = SettingsStore.getInstance().getLibraConfig().cvExcludeVideo
    val smilingThreshold = SettingsStore.getInstance().getLibraConfig().smilingThres

    /**
     * A config size of zero or less keeps the default of 1080.
     */
    init {
        val size = SettingsStore.getInstance().getLibraConfig().cvBitmapMaxSize
        if(size>0) cvBitmapMaxSize = size;

        Logger2.debug(TAG,"init:${this}")
    }

    fun listenAssets(){
        Logger2.debug(TAG,"listenAssets:${this}")
        // Each emitted count triggers one full syncAssets pass, and the pass blocks the worker
        // thread until all of its batches have run.
        listenDisposable = assetEntryMgr.observeEntryCount()
            .doOnNext({
                Logger2.verbose(TAG, "getAssetChg $it")
            })
            .subscribeOn(scheduler)
            .observeOn(scheduler,false,1)
            .doOnNext {
                syncAssets(it)
            }
            .doOnError {
                StringBuilderHelper.reportCause(
                    it, StringBuilder(), ", ", 30, false, "listenAssets",
                    "cv",
                    TAG
                )
            }
            .subscribe({ }, {
                Logger2.errorMsg(TAG, "getAssetChg.e:$it")
                it.printStackTrace()
            })
    }

    /**
     * Does nothing if already started; it clears stopped before subscribing so the first pass can
     * run its tasks.
     */
    @Synchronized
    fun start(){
        if(started) return
        started = true
        stopped = false
        this.listenAssets()
        Logger2.debug(TAG,"start:${this}")
    }


    @Synchronized
    fun stop(){
        if(!started) return
        listenDisposable?.dispose()
        listenDisposable = null
        stopped = true  // stop first to force all pending tasks abort
        cancelInit()
        started = false
        Logger2.debug(TAG,"stop:${this}")
    }



    fun notifyProgress() {
        val rec = CvProgressRecord().apply {
            this.total = totalMediaCount
            this.todo = todoCount
            this.finished = finishedCount
            this.done = !working && finishedCount == todoCount
        }
        this.assetChangeSubject.onNext(rec)
    }

    /**
     * Every call sends a fresh progress record, so subscribers see each step.
     */
    fun addDoneCount(count: Int) {
        finishedCount += count
        notifyProgress()
    }

    /**
     * Runs the task right away on the calling thread; once stop has set the flag, every remaining
     * task in the pass is skipped.
     */
    fun runIfNotStopped(function: () -> Unit) {
        if (stopped) {
            Logger2.debug(TAG, "stop !")
        } else {
            function()
        }
    }

    /**
     * Clustering runs before the people reload so that peopleMgr loads the new clusters.
     */
    fun clusterPeopleOneTime() {
        Logger2.debug(TAG,"clusterPeopleOneTime.start")
        this.clusterExecutor.clusterOnce()
        peopleMgr.load()
        Logger2.debug(TAG,"clusterPeopleOneTime.end")
    }

    /**
     * Collects the assets that still need CV work and queues the tasks for them.
     */
    private fun syncAssets(it: Int?) {
        // Set before any work so that the notifyProgress call inside the pass cannot report done.
        working = true
        totalMediaCount = localMediaStore.size()
        Logger2.debug(TAG, "startWorking\nupdateAllMediaCount:$totalMediaCount")
        // GIFs are always left out and the query is capped at 100,000 assets; videos are left out
        // too when the config says so.
        val query = AssetQuery.create(this.spaceContext).isGif(false).countLimit(100_000)
        if(excludeVideo) {
            query.excludeVideo()
        }
        val assets = this.queryMgr.queryAll(query)

        // splits every chunk of assets into the sets of work still to do
        val todoChunks = assets.asSequence().windowed(900, 900, true).map(TodoAssetsFilter(this)::invoke)

        // The chunk results are merged into hash sets, so an asset is counted once per kind of
        // work.
        val todoCloudFace = hashSetOf<AssetEntry>()
        val todoCloudOcr = hashSetOf<AssetEntry>()
        val todoLocalC1 = hashSetOf<AssetEntry>()
        val todoLocalFace = hashSetOf<AssetEntry>()
        val todoSimilar = hashSetOf<AssetEntry>()
        todoChunks.forEach {
            todoCloudFace.addAll(it.todoCloudFace)
            todoCloudOcr.addAll(it.todoCloudOcr)
            todoLocalC1.addAll(it.todoLocalC1)
            todoLocalFace.addAll(it.todoLocalFace)
            todoSimilar.addAll(it.todoSimilar)
        }

        // With no work at all, the pass only checks whether any people cluster has lost its cover
        // image.
        if (todoCloudFace.isEmpty() && todoCloudOcr.isEmpty() && todoLocalC1.isEmpty() && todoLocalFace.isEmpty() && todoSimilar.isEmpty()) {
            Logger2.debug(TAG,"has no asset todo")
            getSimilar.pauseChanges()

            //检测相册封面被删的情况
            ThreadUtils.assertNotMainThread()
            // A cover counts as lost when it is null, has no asset id, has no matching entry, or
            // its entry has neither a cloud nor a local copy.
            val clusters = clusterExecutor.clusterRepository.all
            val hasDeleted = clusters.firstOrNull { c ->
                val cover = c.cover
                val assetId = cover?.assetId
                val entry = if(cover!=null && assetId!=null){
                    assetEntryMgr.getFirstEntryByAssetId(assetId)
                }else{
                    null
                }
                val hasCover = (entry!=null && (entry.hasCloud() || entry.hasLocal()))
                return@firstOrNull !hasCover
            }
            // One lost cover is enough to start a single reclustering, however many clusters are
            // affected.
            if(hasDeleted!=null){
                Logger2.debug(TAG,"detect cover deleted, excute cluter people")
                Logger2.debug(TAG,"clusterPeopleOneTime.start")
                this.clusterExecutor.clusterOnce()
                peopleMgr.load()
                Logger2.debug(TAG,"clusterPeopleOneTime.end")
            }
        } else {
            // This is a list, so an asset that needs both cloud face and cloud OCR work is counted
            // twice, while the local set counts each asset once.
            val localList = mutableListOf<AssetEntry>()
            localList.addAll(todoCloudFace)
            localList.addAll(todoCloudOcr)
            val localSimilar = hashSetOf<AssetEntry>()
            localSimilar.addAll(todoLocalC1)
            localSimilar.addAll(todoLocalFace)
            localSimilar.addAll(todoSimilar)
            todoCount = localList.size + localSimilar.size
            finishedCount = 0
            Logger2.debug(TAG,"updateTodoCount:$todoCount")
            notifyProgress()

            Logger2.debug(TAG,"cloudAssets:${localList.size}, localTodoAssets:${localSimilar.size}")

            // Because the query is capped at 100,000 assets, cloud face work always fits in one
            // batch.
            val cloudBatchSize = 100_000

            val localBatchSize = 10_000

            // Each cloud face batch is followed by a refresh task, and both run in order on this
            // thread.
            todoCloudFace
                .chunked(cloudBatchSize)
                .forEach {
                    runIfNotStopped(
                        CvCloudAssetsBatchTask(
                            this@CvManager,
                            it
                        )
                    )
                    runIfNotStopped(
                        CvRefreshTask(this@CvManager)
                    )
                }

            // OCR work goes in batches of 2000; for example 4500 assets make batches of 2000, 2000
            // and 500.
            todoCloudOcr
                .chunked(2000)
                .forEach{
                    runIfNotStopped(
                        GetCloudCvInfosBatchTask(
                            this@CvManager,
                            assetEntries = it
                        )
                    )
                }


            // Each local batch of up to 10,000 assets is analysed first, then followed by a single
            // refresh and by clustering of similar assets.
            localSimilar
                .chunked(localBatchSize)
                .forEach{

                    runIfNotStopped(
                        CvLocalAssetsTask(
                            this@CvManager,
                            it
                        )
                    )
                    runIfNotStopped(
                        CvRefreshOnceTask(this@CvManager)
                    )


                    runIfNotStopped(
                        ClusterSimilarOneTimeTask(this@CvManager)
                    )
                }
        }

        working = false
        notifyProgress();
        markFullLoaded()
    }

    override fun init() {}

    class TodoChunk(
        val todoCloudFace: MutableSet<AssetEntry>,
        val todoCloudOcr: MutableSet<AssetEntry>,
        val todoLocalC1: MutableSet<AssetEntry>,
        val todoLocalFace: MutableSet<AssetEntry>,
        val todoSimilar: MutableSet<AssetEntry>
    )

    /**
     * reference but not save database
     */
    fun analyzeImage(entry: AssetEntry): PelneLiaResult {
        val asset = entry.asset
        val info = PelneLiaResult(asset)
        val path = entry.resourcePath

        /**
         * With an invalid path the result holds only the asset, and status is left unset.
         */
        if (FileUtils2.isValidPath(path)) {
            // The bitmap is decoded with its longer side limited by cvBitmapMaxSize.
            val bitmap = this.cvSdkRepository.decodeBitmap(path, entry.asset.width, entry.asset.height, cvBitmapMaxSize)
            var buffer = bitmap.buffer
            var width = bitmap.width
            var height = bitmap.height
            var stride = bitmap.stride

            // EXIF rotations of 90, 180 and 270 map to 1, 2 and 3 quarter turns. Any other
            // orientation, including -1, maps to 0.
            val rotation = when (entry.asset.orientation.toInt()) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 1
                ExifInterface.ORIENTATION_ROTATE_180 -> 2
                ExifInterface.ORIENTATION_ROTATE_270 -> 3
                -1 -> 0
                else -> 0
            }
            val imageInfo = ImageInfo()
            imageInfo.width = width
            imageInfo.height = height
            imageInfo.stride = stride
            imageInfo.buffer = buffer
            imageInfo.rotation = rotation
            imageInfo.displayTime = entry.asset.displayTime
            imageInfo.localId = entry.asset.localId

            // Returns before any SDK call, with isBitmapDecodeNull set so callers can tell a
            // failed decode apart from an empty result.
            if(imageInfo.buffer == null) {
                Logger2.errorMsg(TAG,"bitmap null, skip:${imageInfo.localId}")
                info.isBitmapDecodeNull = true
                return info
            }
            val imageData = imageInfo.convert()

            // The SDK calls all read the same converted imageData; the labels must be saved before
            // the OCR check, because that check reads firstTags.
            info.isPorn = this.cvSdkRepository.hasResult(imageData)

            val extraData = this.cvSdkRepository.getSimilarity(imageData)

            info.extra = extraData

            val status = this.cvSdkRepository.getStatus(imageData)
            info.score = status

            this.saveLabels(info, imageData);

            val faces = this.cvSdkRepository.getFaceRects(imageData)

            // For type 3 each face flag is OR-ed with the flag at the same index in the earlier
            // secondTags, so a detection is never cleared.
            if (info.asset.type == 3) {
                val tags = info.secondTags
                if (tags != null) {
                    for (i in faces.indices) {
                        val dst = faces.get(i)
                        val src = tags.get(i)
                        dst.detected = dst.detected || src.detected
                    }
                }
            }

            info.secondTags = faces

            val colors = this.cvSdkRepository.getColors(imageData)
            info.colors = colors

            try {
                // A detected label of category 11 triggers OCR, and any exception it throws is
                // caught so the faces are still saved.
                val hasText = info.firstTags?.any {
                    it.category == 11 && it.detected
                }?:false

                Logger2.debug(TAG,"hasText:$hasText")

                if (hasText) {
                    Logger2.debug(TAG,"hasText, calculateOcr: ${entry.resourcePath}")
                    this.calculateOcr(info, imageData)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

            this.saveFaces(entry,info, imageData)

            // Status 0 is set only when the analysis reached this point.
            info.status = 0
        }

        return info
    }

    /**
     * reference but not save database
     */
    fun analyzeAsset(entry: AssetEntry): PelneLiaResult {
        val asset = entry.asset
        val info = PelneLiaResult(asset)
        val path = entry.resourcePath

        if (FileUtils2.isValidPath(path)) {
            val videoInfo = this.cvSdkRepository.getAssetResult(entry)
            // The frame positions come from the video duration, and the callback below is called
            // once for each decoded frame.
            val positions = cvSdkRepository.getPixelSizes(videoInfo.duration)

            // Frames are decoded scaled down by the sample size; for example a ratio of 4 turns
            // 3840x2160 into 960x540.
            val ratio = BitmapUtils.calculateSampleSize(videoInfo.width, videoInfo.height, cvBitmapMaxSize)


            var i = 0
            cvSdkRepository.decodeBitmapInto(path, positions, (videoInfo.width / ratio).toInt(), (videoInfo.height / ratio).toInt()) { buffer, width, height, format ->

                val rotation = when (videoInfo.rotation) {
                    90 -> 1
                    180 -> 2
                    270 -> 3
                    else -> 0
                }

                // The stride is set to four bytes per pixel across the frame width.
                val stride = 4 * width
                val imageInfo = VideoFrameInfo()
                imageInfo.buffer = buffer.array()
                imageInfo.width = width
                imageInfo.height = height
                imageInfo.stride = stride
                imageInfo.rotation = rotation
                imageInfo.format = format
                imageInfo.displayTime = entry.asset.displayTime
                imageInfo.localId = entry.asset.localId

                val imageData = imageInfo.convert()

                // score and isPorn are overwritten on every frame, so the last frame's values are
                // the ones kept.
                val status = this.cvSdkRepository.getStatus(imageData)
                info.score = status

                // stop decoding after the last frame position
                var isContinue = true
                // For example, with 3 positions the frames at i 0 and 1 return true and the frame
                // at i 2 returns false, which ends decoding.
                if (i == positions.size - 1) {
                    i = 0
                    isContinue = false
                }
                i++

                info.isPorn = this.cvSdkRepository.hasResult(imageData)

                // saveLabels OR-merges for type 3, so labels build up across frames, while
                // saveFaces replaces faceResult with the current frame's faces.
                this.saveLabels(info, imageData);
                this.saveFaces(entry, info, imageData)

                isContinue
            }

            info.status = 0
        } else {
            Logger2.verbose(TAG, "file doesn't exists, skip: ${entry.resourcePath}")
        }

        return info
    }

    /**
     * Keeps the non-empty descriptions, joins them with newlines and stores the text in debugInfo,
     * which saveOcr later writes.
     */
    fun calculateOcr( info: PelneLiaResult, options:ClusterParams) {
        val ocr = this.cvSdkRepository.getTags(options).filter {
            it.desc.isNotEmpty()
        }.map {
            it.desc
        }.joinToString("\n")

        info.debugInfo = ocr
    }

    /**
     * The tag is always inserted, but the relation is added only when there are asset ids.
     */
    fun saveTagRelation(tag: Tag, assetIds: List<String>) {
        this.tagStore.insertTag(tag)
        val relation = TagAssetRelation(tag.id, assetIds)
        if (assetIds.isEmpty()) {
            return
        }
        this.tagStore.addAssetsToTag(relation)
    }

    /**
     * Gathers the faces from all results, tags their assets as smiling or big-face, then upserts
     * the faces.
     */
    fun handleFace(pelneLiaResult: List<PelneLiaResult>) {
        Logger2.verbose(TAG,"handleFace,pelneLiaResult:${pelneLiaResult.size}")

        val batchAssetFace = pelneLiaResult.mapNotNull {
            it.faceResult
        }

        val faces = batchAssetFace.flatMap {
            return@flatMap it.faces
        }

        Logger2.debug(TAG,"handleFace,faces:${faces.size}")

        // With no faces, neither tags nor faces are written.
        if(faces.isEmpty()) return

        //建立微笑照和大脸标签
        val smilingIds = mutableSetOf<String>()
        val bigAssetIds = mutableSetOf<String>()
        faces.forEach { it ->
            val assetId = it.assetId
            // A face with no quality data counts as a happy score of 0, so it is tagged only when
            // the threshold is 0 or below.
            val happyScore = it.faceQuality?.happyScore?:0F
            if(happyScore >= smilingThreshold){
                Logger2.verbose(TAG,"happy face: $assetId")
                smilingIds.add(assetId)
            }
            val rect = it.region
            // The region's width times its height must be above 0.64; for example 0.9 x 0.8 = 0.72
            // qualifies, while 0.8 x 0.8 = 0.64 does not.
            if(abs(rect.right - rect.left) * abs(rect.bottom - rect.top) > 0.64F){
                Logger2.verbose(TAG,"big face: $assetId")
                bigAssetIds.add(assetId)
            }
        }

        val smilingAssetIds = smilingIds.toList()
        // The smiling tag and the big-face tag are fetched by their category ids.
        val smilingTag = Tag.fetchFromCategories(98L)
        this.saveTagRelation(smilingTag, smilingAssetIds)

        val bigAssetIdsList = bigAssetIds.toList()
        val bigFaceTag = Tag.fetchFromCategories(99L)
        this.saveTagRelation(bigFaceTag, bigAssetIdsList)

        // saveFaces has already stamped the faces with their asset ids before this upsert.
        this.faceRepository.upsert(faces)

    }

    /**
     * Null OCR text returns at once, and empty text writes nothing; otherwise the extra info is
     * loaded, or created if missing, and then upserted.
     */
    fun saveOcr(info: PelneLiaResult) {
        val debugInfo = info.debugInfo;
        if (debugInfo == null) {
            return
        }

        var exInfo = assetExtraRepository.get(info.asset.localId);
        if (exInfo == null) {
            exInfo = AssetExtraInfo(info.asset.localId)
        }

        if (debugInfo.isNotEmpty()) {
            exInfo.cvInfo = exInfo.cvInfo.apply {
                this.setOcr(debugInfo)
            }
            assetExtraRepository.upsert(exInfo)
        }
    }

    /**
     * Writes the five score parts into the asset's extra info, creating it if missing; nothing is
     * written when no score is present.
     */
    fun saveScores(cvResult: PelneLiaResult) {
        val score = cvResult.score
        if (score == null) {
            return
        }

        var exInfo = assetExtraRepository.get(cvResult.asset.localId);
        if (exInfo == null) {
            exInfo = AssetExtraInfo(cvResult.asset.localId)
        }

        exInfo.cvInfo = exInfo.cvInfo.apply {
            this.setScores(score.score, score.sharpnessScore, score.exposure, score.colorScore, score.composition)
        }
        assetExtraRepository.upsert(exInfo)
    }

    /**
     * The values from getFaces are stored as firstTags; the video merge below expects the earlier
     * tags to have the same length.
     */
    fun saveLabels(info: PelneLiaResult, options:ClusterParams) {
        val labels = this.cvSdkRepository.getFaces(options);

        // videos keep the tags detected in earlier frames
        if ((info.asset.type == 3)) {
            val tags = info.firstTags
            if (tags != null) {
                for (i in labels.indices) {
                    val dst = labels.get(i)
                    val src = tags.get(i)
                    dst.detected = dst.detected || src.detected
                }
            }
        }

        info.firstTags = labels
    }

    /**
     * Stamps the asset's localId on the batch and on each face, so handleFace can tag assets by
     * id.
     */
    fun saveFaces(entry: AssetEntry, info: PelneLiaResult, it: ClusterParams){
        val faceBatch = this.cvSdkRepository.getAnalysisResult(it)
        info.faceResult = faceBatch

        if (faceBatch != null) {
            faceBatch.assetId = entry.asset.localId
            faceBatch.faces.forEach {
                it.assetId = entry.asset.localId
            }
        }
    }

    companion object {
        private const val TAG = "CvMgr"
    }
}
