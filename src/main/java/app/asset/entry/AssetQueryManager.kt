/*
 * Filters an in-memory list of asset entries against an AssetQuery, and provides a stream that
 * signals when that query should be run again. queryAll turns each criterion set on the query into
 * a Predicate. addFilter wraps each one in a PredicateStats that counts passes and failures. Every
 * entry is then tested against that list in order, and testing stops at the first failing filter.
 * observeAssets does no filtering itself: it combines change streams from the tag store, the entry
 * manager and, when the query names folders or a backup whitelist, the folder manager. For each
 * settled change it emits an AssetQueryResult holding this manager and the query, and
 * getPeopleFilter and isPathInSet serve both the plain criteria and the backup whitelist check.
 */
package app.asset.entry

import android.util.Log
import android.util.Pair
import app.monitor2.PredicateStats
import app.people.PeopleStore
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.functions.Predicate
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 类似于数据库的查询，管理查询条件
 */
class AssetQueryManager(
    val assetEntryManager: AssetEntryManager,
    val tagStore: TagStore,
    val peopleStore: PeopleStore,
    val configStore: ConfigStore,
    val assetFolderManager: AssetFolderMgr
) {

    /**
     * combineLatest emits nothing until every combined source has emitted at least once. After
     * that, any source change emits again, and the outer 500 ms debounce merges a burst of changes
     * into one result.
     */
    fun observeAssets(query: AssetQuery): io.reactivex.Observable<AssetQueryResult> {

        // The tag map is debounced by 5 s before combining and its value is dropped. Only the
        // entry count is carried forward, and each later combination keeps that same count.
        var sub = io.reactivex.Observable.combineLatest(
            tagStore.observeTagAssetMap().debounce(5L, TimeUnit.SECONDS),
            assetEntryManager.observeEntryCount().toObservable(),
        ) { _: Int, count: Int -> count }

        val pathDir = query.pathDir
        // A non-null backup whitelist turns on both folder streams, because its predicate in
        // queryAll reads the local folder and the cloud branch below tests it as well.
        val isNeedObserveLocalFolders  = !pathDir.isNullOrEmpty() || query.backupPathWhiteList != null

        if (isNeedObserveLocalFolders) {
            // init runs before the subject is subscribed. When the whitelist is set, init runs
            // here and again in the cloud branch.
            assetFolderManager.init()
            sub = io.reactivex.Observable.combineLatest(
                sub,
                assetFolderManager.foldersSubject.debounce(2L, TimeUnit.SECONDS),
            ) {
                    count: Int, _: Any -> count
            }
        }

        val folders = query.cloudPathDirs
        val isNeedObserveCloudFolder = (folders != null && folders.isNotEmpty()) || query.backupPathWhiteList != null
        if (isNeedObserveCloudFolder) {
            assetFolderManager.init()
            sub = io.reactivex.Observable.combineLatest(
                sub,
                assetFolderManager.cloudFoldersSubject.debounce(2L, TimeUnit.SECONDS),
            ) {
                    count: Int, _: Any -> count
            }
        }



        // The mapped value ignores the count, so every emission is a new AssetQueryResult over the
        // same manager and query.
        return sub.debounce(500, TimeUnit.MILLISECONDS).map {
            AssetQueryResult(this, query)
        }
    }

    /**
     * Returns matches in the order of the source list, capped by countLimit. See the limit check
     * near the end for non-positive limits.
     */
    fun queryAll(query: AssetQuery): List<AssetEntry> {
        val tag = "AssetQueryMgr"

        val nq = query
        Log.v(tag, "getAllOneTime.query: $nq")

        // 获取合集
        val allEntries: List<AssetEntry> = if (nq.isDistinctEntry) {
            // Null slots from the manager are dropped in both branches before any filter sees
            // them.
            assetEntryManager.firstEntries.filterNotNull()
        } else {
            assetEntryManager.allEntries.filterNotNull()
        }

        Log.i(tag, "getAllOneTime.allEntries.size: ${allEntries.size}")

        val result = mutableListOf<AssetEntry>()

        // 开始过滤，全部用集合查询

        val filters = mutableListOf<PredicateStats<AssetEntry>>()



        val dayTimeRange = nq.dayTimeRangeUpload

        // Hours come from Calendar in the default time zone, and both bounds are inclusive. The t
        // > 0 check rejects entries that have no upload time.
        val dayTimeFilter: Predicate<AssetEntry>? = if (dayTimeRange == null) {
            null
        } else if (dayTimeRange.first < dayTimeRange.second) {
            Predicate { entry ->
                val t = entry.asset.uploadedTimeInMS
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = t
                val hour = calendar[Calendar.HOUR_OF_DAY]
                t > 0 && hour >= dayTimeRange.first && hour <= dayTimeRange.second
            }
        } else {
            // 跨零点的时间段
            Predicate { entry ->
                val t = entry.asset.uploadedTimeInMS
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = t
                val hour = calendar[Calendar.HOUR_OF_DAY]

                // Example: (22, 6) keeps hours 22, 23 and 0 through 6. Equal bounds also fall into
                // this branch, so (8, 8) makes the or true for every hour and only the zero-time
                // check still applies.
                t > 0 && (hour >= dayTimeRange.first || hour <= dayTimeRange.second)
            }
        }
        addFilter(filters, dayTimeFilter, "dayTimeRange")





        val timeRangeUpload = nq.timeRangeUpload
        val timeRangeUploadFilter: Predicate<AssetEntry>? = if (timeRangeUpload == null) {
            null
        } else {
            // Kotlin ranges include both ends. If first is greater than second, the range is empty
            // and no entry passes.
            Predicate { entry ->
                entry.asset.uploadedTimeInMS in timeRangeUpload.first..timeRangeUpload.second
            }
        }
        addFilter(filters, timeRangeUploadFilter, "timeRangeUpload")

        val timeRangeGenerate = nq.timeRangeGenerate
        val timeRangeGenerateFilter: Predicate<AssetEntry>? = if (timeRangeGenerate == null) {
            null
        } else {
            Predicate { entry ->
                entry.asset.generatedAt in timeRangeGenerate.first..timeRangeGenerate.second
            }
        }
        addFilter(filters, timeRangeGenerateFilter, "timeRangeGenerate")

        val tags = nq.includeTags
        val tagFilter: Predicate<AssetEntry>? = if (tags == null) {
            null
        } else {
            Predicate { entry ->
                entry.asset.hasTags(tags)
            }
        }
        addFilter(filters, tagFilter, "filterTags")

        val noTags = nq.excludeTags
        val noTagsFilter: Predicate<AssetEntry>? = if (noTags == null) {
            null
        } else {
            Predicate { entry ->
                !entry.asset.hasTags(noTags)
            }
        }
        addFilter(filters, noTagsFilter, "filterNoTags")

        val locations = nq.locationId
        val locationFilter: Predicate<AssetEntry>? = if (locations == null) {
            null
        } else {
            Predicate { entry ->
                entry.asset.locationId in locations
            }
        }
        addFilter(filters, locationFilter, "location")

        val cloudStatus: Int? = nq.cloudStatus
        val cloudStatusFilter: Predicate<AssetEntry>? = if (cloudStatus == null) {
            null
        } else {
            Predicate { entry ->
                val status = entry.asset.cloudStatus
                if (cloudStatus != null) {
                    status == cloudStatus
                } else false
            }
        }
        addFilter(filters, cloudStatusFilter, "cloudStatus")









        // A tagId of 0 means no tag criterion. The tag filter and the bizTag filter below both
        // report under the stats name "tags".
        val tag1 = nq.tagId
        val filterByTag: Predicate<AssetEntry>? = if (tag1 == 0L) null else Predicate { entry ->
            entry.asset.hasTag(tag1)
        }
        addFilter(filters, filterByTag, "tags")

        val bizTag = nq.bizTagId
        val filterByBizTag: Predicate<AssetEntry>? = if (bizTag == 0L) null else Predicate { entry ->
            entry.asset.hasBizTag(bizTag)
        }
        addFilter(filters, filterByBizTag, "tags")

        val peopleId = nq.peopleId
        addFilter(filters, getPeopleFilter(peopleId), "peoples")





        val assetIds = nq.assetIds
        val localIdsFilter: Predicate<AssetEntry>? = if (assetIds == null) {
            null
        } else {
            // The ids are copied into a HashSet once per query, so testing each entry is a hash
            // lookup. The entry-id filter below reports under the same name, "assetIds".
            val set = HashSet(assetIds)
            Predicate { entry -> entry.asset.localId in set }
        }
        addFilter(filters, localIdsFilter, "assetIds")

        val assetEntryIds = nq.assetEntryIds
        val assetEntryIdsFilter: Predicate<AssetEntry>? = if (assetEntryIds == null) {
            null
        } else {
            val set = HashSet(assetEntryIds)
            Predicate { entry -> entry.id in set }
        }
        addFilter(filters, assetEntryIdsFilter, "assetIds")


        var excludeVideoFilter: Predicate<AssetEntry>? = null
        if (nq.isExcludeVideo) {
            // Video clips count as video here, so both kinds are removed.
            excludeVideoFilter = Predicate { entry -> !entry.asset.isVideo && !entry.asset.isVideoClip }
        }
        addFilter(filters, excludeVideoFilter, "excludeVideo")

        var excludeImageFilter: Predicate<AssetEntry>? = null
        if (nq.isExcludeImage) {
            excludeImageFilter = Predicate { entry -> !entry.asset.isImage }
        }
        addFilter(filters, excludeImageFilter, "excludeImage")


        
        
        val filterOnlyCloudId = nq.filterOnlyCloudId
        val filterOnlyCloudIdFilter: Predicate<AssetEntry>? = if (filterOnlyCloudId == null) {
            null
        } else {
            // The flag is nullable: null skips the filter, true keeps entries with a cloud id, and
            // false keeps those without one. The hasCloud and hasLocal filters below use the same
            // three-way rule.
            Predicate { entry -> entry.hasCloudId() == filterOnlyCloudId }
        }
        addFilter(filters, filterOnlyCloudIdFilter, "filterOnlyCloudId")

        val sourceCloud = nq.hasCloud
        val sourceCloudFilter: Predicate<AssetEntry>? = if (sourceCloud == null) {
            null
        } else {
            Predicate { entry -> entry.hasCloud() == sourceCloud }
        }
        addFilter(filters, sourceCloudFilter, "cloudSource")

        val sourceLocal = nq.hasLocal
        val sourceLocalFilter: Predicate<AssetEntry>? = if (sourceLocal == null) {
            null
        } else {
            Predicate { entry -> entry.hasLocal() == sourceLocal }
        }
        addFilter(filters, sourceLocalFilter, "localSource")

        val fromPathDir = nq.pathDir
        val pathDirPredicate: Predicate<AssetEntry>? = if (fromPathDir.isNullOrEmpty()) {
            null
        } else Predicate { entry: AssetEntry ->

            val best = HashSet<String>(fromPathDir)
            // The path must equal a listed path exactly, and an entry without a local folder
            // fails.
            return@Predicate isPathInSet(entry.folder?.path ?: return@Predicate false, best)
        }
        addFilter(filters, pathDirPredicate, "path")

        val cloudPathDir = nq.cloudPathDirs
        val cloudPathDirPredicate: Predicate<AssetEntry>? = if (cloudPathDir.isNullOrEmpty()) {
            null
        } else Predicate { entry: AssetEntry ->

            val best = HashSet<String>(cloudPathDir)
            // Same rule as the local path filter, applied to the cloud folder.
            return@Predicate isPathInSet(entry.cloudFolder?.path ?: return@Predicate false, best)
        }
        addFilter(filters, cloudPathDirPredicate, "cloudPath")
        
        val needAutoBackup = nq.isNeedAutoBackup
        val needAutoBackupPredicate: Predicate<AssetEntry>? =
            if (!needAutoBackup) null else Predicate { entry: AssetEntry ->
                return@Predicate entry.needAutoBackup()
            }
        addFilter(filters, needAutoBackupPredicate, "needAutoBackup")

        
        val autoBackupPathWhiteList = nq.backupPathWhiteList
        val stringHashSet = HashSet<String>()
        val reposList = HashSet<Long>()
        val peopleList = HashSet<Long>()
        
        //判断是否为空
        if (autoBackupPathWhiteList!= null) {
            //获取 所有备份的名单

            val whitelists = configStore.getAllAutoBackupWhiteLists()
            // Only rows whose isAutoBackup equals the query flag are used, so the same table
            // supplies either the included set or the excluded set. Path rows keep their key as
            // text. People rows and rows of every other type are parsed as Long, and a key that is
            // not a number throws NumberFormatException out of queryAll, because this runs before
            // the try block.
            for (whitelist in whitelists) {
                if (whitelist.isAutoBackup == autoBackupPathWhiteList) {
                    if(whitelist.type == AutoBackupWhiteList.TYPE_PATH){
                        stringHashSet.add(whitelist.key)
                    }
                    else if(whitelist.type == AutoBackupWhiteList.TYPE_PEOPLE){
                        peopleList.add(whitelist.key.toLong())
                    }
                    else  {
                        reposList.add(whitelist.key.toLong())
                    }

                }
            }
        }



        // An entry with no local folder fails at once, even if its people or tags would match.
        val autoBackupPathWhiteListPredicate: Predicate<AssetEntry>? =
            if (autoBackupPathWhiteList == null) null else Predicate { entry: AssetEntry ->

                val folder = entry.folder ?: return@Predicate false
                fun isMatchPath() : Boolean {
                    val path = folder.path;
                    return if (path.isNullOrEmpty()) {
                        false
                    } else {
                        stringHashSet.contains(path);
                    }
                }

                fun isMatchPeople() : Boolean {

                    for (id in  peopleList) {

                        try {
                            // A new people filter is built for each id and each entry. An
                            // exception for one id is printed and the loop moves on to the next
                            // id. An id of 0 gives null, which this check counts as no match.
                            val filter = getPeopleFilter(id)
                            if(filter?.test(entry) == true){
                                return  true
                            }
                            continue
                        } catch (e : Exception) {
                            e.printStackTrace()
                        }


                    }
                    return  false
                }
                fun isMatchReposList() : Boolean {

                    for (id in  reposList) {
                        // Whitelist rows that are neither path nor people are treated as tag ids
                        // on the asset.
                        if(entry.asset.hasTag(id)){
                            return  true
                        }
                    }
                    return  false
                }
                // 三项都会执行，不短路
                return@Predicate isMatchPath() or isMatchPeople() or isMatchReposList();
            }
        addFilter(filters, autoBackupPathWhiteListPredicate, "backupPathWhiteList")


        
        var filterPhotoLibWhiteList : Predicate<AssetEntry>? = null
        
        if (nq.filterPhotoLibWhiteList) {

            // Passes when at least one entry of the asset is not hidden, counting otherEntries
            // plus firstEntry. An asset with no entries at all fails. The set avoids testing
            // firstEntry twice when it equals one of otherEntries.
            filterPhotoLibWhiteList = Predicate { entry ->
                //检查，所有source是否有在 白名单上面

                val hashSet  = HashSet<AssetEntry>(entry.asset.otherEntries ?: HashSet<AssetEntry>())
                entry.asset.firstEntry?.let { hashSet.add(it) }
                fun hasShow(): Boolean {
                    for (st in hashSet) {

                        if (!st.isHidden) {
                            return true
                        }
                    }


                    return false
                }
                return@Predicate hasShow()
            }
        }
        addFilter(filters, filterPhotoLibWhiteList, "photoLibWhiteList")






        var noTagFilter: Predicate<AssetEntry>? = null
        if (nq.isNoTags) {
            if (nq.isNoTags) {
                noTagFilter = Predicate { entry: AssetEntry ->
                    val tagsArray = entry.asset.tagsArray
                    // A null tagsArray makes the safe call yield null, and null != false is true.
                    // So entries whose tag array is null or empty pass.
                    tagsArray?.isEmpty() != false
                }
            }
        }
        addFilter(filters, noTagFilter, "noTag")


        var filterScreenShotFilter : Predicate<AssetEntry>? = null

        val filterScreenShot = nq.filterScreenShot
        if (filterScreenShot != null) {

            filterScreenShotFilter = Predicate { entry ->
                val resourcePath = entry.resourcePath
                // Only the "screenshots" check lowercases the path, using the default locale; the
                // other literal is matched as written. Tag id 2 also counts as a screenshot, and
                // filterScreenShot chooses whether screenshots or non-screenshots are kept.
                val shotFlag = resourcePath != null && (resourcePath.lowercase(Locale.getDefault())
                    .contains("screenshots") || resourcePath.contains("截屏"))
                val isScreenShot = shotFlag || entry.asset.hasTag(2L)
                isScreenShot == filterScreenShot
            }
        }
        addFilter(filters, filterScreenShotFilter, "screenShot")

        val mimeType = nq.mime
        val mimeTypeFilter: Predicate<AssetEntry>? = if (mimeType == null) {
            null
        } else {
            Predicate { entry -> entry.asset.mimeIndex == mimeType }
        }
        addFilter(filters, mimeTypeFilter, "mime")

        val timeRange = nq.timeRange
        val timeRangeFilter: Predicate<AssetEntry>? = if (timeRange == null) {
            null
        } else {
            Predicate { entry -> timeRange.isInRange(entry.asset.generatedAt) }
        }
        addFilter(filters, timeRangeFilter, "time")

        var videoFilter : Predicate<AssetEntry>? = null
        val filterVideo = nq.filterVideo
        if (filterVideo != null) {
            videoFilter = Predicate { entry ->
                val isVideo = entry.asset.isVideo || entry.asset.isVideoClip
                // true keeps videos and video clips, and false keeps everything else.
                filterVideo == isVideo
            }
        }
        addFilter(filters, videoFilter, "video")
        
        
        var filterGif : Predicate<AssetEntry>? = null
        
        val isGif = nq.isGif
        if(isGif  != null){

            filterGif = Predicate {
                // mimeIndex is converted to Int and compared with 2. The nullable isGif chooses
                // which side is kept.
                val isGif2 = it.asset.mimeIndex.toInt() == 2
                isGif2 == isGif
            }
        }
        addFilter(filters, filterGif, "gif")



        
        var hideAssetsWhichAddedToAlbum : Predicate<AssetEntry>? = null
        
        // The comparison with true is needed because the flag is nullable, so null behaves like
        // false.
        if(nq.isHideAssetsWhichAddedToAlbum  == true){

            //获取相册id

            val albumList = ArrayList<Tag>()
            
            for (tm in tagStore.getAllTags()) {

                // && binds tighter than ||, so types 100 and 104 always qualify, while type 101
                // qualifies only when its id is not 322.
                if( tm.type == 100  || tm.type == 104 || tm.type == 101 && tm.id != 322L){
                    albumList.add(tm);
                }

            }
            
            // The album ids are read from the tag store once per query, not once per entry.
            val albumIdList = albumList.map { t -> t.id }.toLongArray();
            
            hideAssetsWhichAddedToAlbum = Predicate {
                
                !it.asset.hasTags(albumIdList);
                
            }
            
        }
        addFilter(filters, hideAssetsWhichAddedToAlbum, "hideAssetsWhichAddedToAlbum")
        
        
        

        var shouldExcludeDeletedFilter: Predicate<AssetEntry>? = null
        if (nq.shouldExcludeDeleted()) {
            // Keeps entries that still have a local copy or a cloud copy.
            shouldExcludeDeletedFilter = Predicate { entry -> entry.hasLocal() || entry.hasCloud() }
        }
        addFilter(filters, shouldExcludeDeletedFilter, "shouldExcludeDeleted")

        val shouldExcludeDeletedAfter = nq.deletedAfterMs
        // A value of 0 or less turns the filter off. Otherwise the deletion time must be strictly
        // later, so deletedAtInMS equal to the bound fails.
        val shouldExcludeDeletedAfterPredicate: Predicate<AssetEntry>? = if (shouldExcludeDeletedAfter <= 0) null else Predicate {
            it.asset.deletedAtInMS > shouldExcludeDeletedAfter
        }
        addFilter(filters, shouldExcludeDeletedAfterPredicate, "shouldExcludeDeletedAfter")





        val isIncludePrivacy = nq.isIncludePrivacy
        val isIncludePrivacyFilter: Predicate<AssetEntry>? = if (isIncludePrivacy == null) {
            null
        } else {
            val secretTags = tagStore.getTagsByType(101)
            val secretTagIds = secretTags.map { tm -> tm.id }.toLongArray()
            // The type-101 tag ids are read once. true keeps entries for which hasTags reports
            // those ids, and false keeps the rest.
            Predicate { entry -> isIncludePrivacy == entry.asset.hasTags(secretTagIds) }
        }
        addFilter(filters, isIncludePrivacyFilter, "privacy")


        val minWidth = nq.assetMinWidth
        val maxWidth = nq.assetMaxWidth
        val assetWidthPredicate: Predicate<AssetEntry>? = if (minWidth == null && maxWidth == null) {
            null
        } else {
            val predicate: Predicate<AssetEntry> = when {
                // Bounds are inclusive, and a single bound leaves the other side open. Example:
                // min 1000 with no max keeps widths of 1000 and above.
                minWidth != null && maxWidth != null -> Predicate { it.asset.width in minWidth..maxWidth }
                minWidth != null -> Predicate { it.asset.width >= minWidth }
                maxWidth != null -> Predicate { it.asset.width <= maxWidth }
                else -> AlwaysFalseEntryFilter.INSTANCE
            }
            predicate
        }
        addFilter(filters, assetWidthPredicate, "assetWidthSize")

        val minHeight = nq.assetMinHeight
        val maxHeight = nq.assetMaxHeight
        val assetHeightPredicate: Predicate<AssetEntry>? = if (minHeight == null && maxHeight == null) {
            null
        } else {
            val predicate: Predicate<AssetEntry> = when {
                // Same rules as the width filter, applied to height.
                minHeight != null && maxHeight != null -> Predicate { it.asset.height in minHeight..maxHeight }
                minHeight != null -> Predicate { it.asset.height >= minHeight }
                maxHeight != null -> Predicate { it.asset.height <= maxHeight }
                else -> FalseEntryFilter.INSTANCE
            }
            predicate
        }
        addFilter(filters, assetHeightPredicate, "assetHeightSize")

        val assetMinSize = nq.minAssetSize
        // Null or a non-positive minimum turns this off. Otherwise the asset size must be at least
        // the minimum.
        val assetSizePredicate: Predicate<AssetEntry>? = if (assetMinSize == null || assetMinSize <= 0) null else Predicate {
            it.asset.size >= assetMinSize
        }
        addFilter(filters, assetSizePredicate, "minAssetSize")

        // The try covers only the loop. If any predicate throws, filtering stops, the error is
        // logged, and the matches collected so far are returned.
        try {
            entryLoop@ for (entry in allEntries) {

                // Filters run in the order they were added, and the first failure skips to the
                // next entry. So a later filter's counts cover only entries that passed every
                // earlier filter.
                for (filterStats in filters) {

                    val filter = filterStats.predicate;
                    val isMatch = filter.test(entry)


                    if(isMatch){
                        filterStats.passCount ++
                    }

                    else {
                        filterStats.noPassCount ++;
                    }
                    filterStats.testCount++;



                    if (!isMatch) {
                        continue@entryLoop
                    }

                }

                result.add(entry)

                // The check comes after the add, so a countLimit of 0 or less still returns one
                // entry before stopping. Example: a limit of 3 stops right after the third match.
                if (result.size >= nq.countLimit) {
                    break
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()

            Logger2.errorMsg(tag,"applyFilterErr:$e");
        }


        Log.i(tag, "getAllOneTime.filtered.size: ${result.size}")

        return result
    }

    /**
     * A null predicate means the criterion is unset and is skipped. The order of these calls in
     * queryAll sets the order in which filters are tested.
     */
    fun addFilter(filters: MutableList<PredicateStats<AssetEntry>>, filter: Predicate<AssetEntry>?, name: String) {
        if (filter != null) {
            filters.add(PredicateStats(filter, name))
        }
    }



    /**
     * An id of 0 means no person criterion and returns null, which addFilter skips. For a known
     * person, the tag ids are copied into an array once, and the returned predicate passes entries
     * for which hasTags reports those ids.
     */
    fun getPeopleFilter (id: Long): Predicate<AssetEntry>? {

        if(id == 0L){
            return null;
        }
        val peopleStore = peopleStore

        // An unknown person id yields a filter that returns false for every entry, not
        // null. A query for a missing person therefore matches nothing instead of everything.
        val person  = peopleStore.peopleMap[id] ?: return  NeverMatchesEntryFilter.INSTANCE;
        val tagIds = person.tagIds()

        val disjunctiveTagIds  = tagIds.toLongArray();

        return  Predicate {
            it.asset.hasTags(disjunctiveTagIds)
        }

    }

    /**
     * Membership is by exact string, so "/a/b" does not match a set holding "/a". Null or empty
     * paths never match.
     */
    fun isPathInSet(path: String?, paths: Set<String>): Boolean {
        return when {
            path.isNullOrEmpty() -> false
            else -> paths.contains(path)
        }
    }

    companion object {
        /** The filters' step for a width range with no bound: no entry matches. */
        @JvmStatic
        fun alwaysFalse(entry: AssetEntry): Boolean = false

        /** The filters' step for a height range with no bound: no entry matches. */
        @JvmStatic
        fun falseFilter(entry: AssetEntry): Boolean = false

        /** The filters' step for an unknown person: no entry matches. */
        @JvmStatic
        fun neverMatches(entry: AssetEntry): Boolean = false
    }
}
