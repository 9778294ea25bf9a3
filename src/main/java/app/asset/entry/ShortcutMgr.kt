/*
 * Keeps a live, filtered list of shortcuts for one space and publishes it through a
 * BehaviorSubject. init subscribes once to four change sources: assets, the shortcut store, people
 * and albums. Any emission rebuilds the list. The rebuild loads every stored shortcut, sorts it by
 * creation time and drops shortcuts whose target is gone. It then gives each shortcut a cover
 * entry, and album shortcuts also take their album's name. Album shortcuts whose album is missing
 * or deleted are also removed from the store during the rebuild.
 */
package app.asset.entry

import app.error.ClientException
import app.people.usecase.GetPeoples
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.asset.extra.AlbumDao
import app.asset.extra.ShortcutDao
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Shortcut
import generated.outline.StringBuilderHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import app.space.SpaceContext
import app.domain.people.PeopleQuery
import app.domain.people.Person

class ShortcutMgr(
    private val spaceContext: SpaceContext,
    private val assetQueryMgr: AssetQueryManager,
    val shortcutRepository: ShortcutDao,
    private val getPeoples: GetPeoples,
    private val albumRepository: AlbumDao
) : LoadingEntity() {
    /**
     * The space id is appended so that logs from managers of different spaces can be told apart.
     */
    private val logTag = "ShortcutMgr" + spaceContext.id
    private var started = false

    private var shortcuts: List<Shortcut> = ArrayList()
    val shortcutsSubject = BehaviorSubject.create<List<Shortcut>>()
    private val disposables = CompositeDisposable()
    /**
     * This is a single named thread, used here only to run the 2-second first-item timer.
     */
    private var mScheduler: Scheduler = Schedulers.from(Executors.newFixedThreadPool(
        1,
        NamedThreadFactory("ShortcutMgr" + spaceContext.name,
            false
        )
    ))

    /**
     * The started flag is checked under the lock, so only the first call subscribes and every
     * later call does nothing.
     */
    override fun init() {
        synchronized(this) {
            if (!started) {
                started = true
                Logger2.debug(logTag, "space:" + spaceContext.id + " init")
                val j1: Flowable<AssetQueryResult> = assetQueryMgr.observeAssets(AssetQuery.create(spaceContext)).toFlowable(BackpressureStrategy.LATEST)
                val j2: Flowable<Int> = shortcutRepository.change.toFlowable(BackpressureStrategy.LATEST)
                val j3: Flowable<List<Person>> = getPeoples.getPeoples(PeopleQuery(spaceContext)).toFlowable(BackpressureStrategy.LATEST)
                val j4: Flowable<Int> = albumRepository.change.toFlowable(BackpressureStrategy.LATEST)
                // combineLatest emits nothing until all four sources have emitted once. After
                // that, each emission from any source triggers a full rebuild. The combiner drops
                // the values, so the stream only signals a change.
                val j: Flowable<Unit> = Flowable.combineLatest(j1, j2, j3, j4, combiner)
                // If no first item arrives within 2 seconds of subscribing, the stream errors with
                // a TimeoutException. doOnError only logs it.
                val disposable: Disposable = j.timeout(Flowable.timer(2, TimeUnit.SECONDS, mScheduler), Function<Unit, Flowable<Long>> { Flowable.never() })
                    .doOnError(onError)
                    .subscribe({
                        // There is no observeOn, so this rebuild runs on whichever thread
                        // delivered the triggering emission.
                        Logger2.debug(logTag, "assetQueryMgr.change refresh")
                        val _shortcuts = shortcutRepository.all
                        if (_shortcuts.size > 1) {
                            // The sort is done in place on the list returned by the repository,
                            // before filtering.
                            _shortcuts.sortWith(ShortcutCreateTimeComparator())
                        }
                        // Types: 1 album, 2 people, 4 local path, 9 cloud path
                        val shortcuts = _shortcuts.filter { shortcut ->
                            when (shortcut.type) {
                                2 -> {
                                    // A people shortcut is kept only if the person is found. The
                                    // match is attached to shortcut.people as a side effect of the
                                    // filter.
                                    val people = getPeoples.getPeople(shortcut.idLong)
                                    people?.let { shortcut.people = it } != null
                                }
                                1 -> {
                                    // This id skips the album lookup and is always kept.
                                    if (shortcut.idLong == 70001L) {
                                        return@filter true
                                    }
                                    // Any shortcut type outside the four filtered here passes
                                    // unchanged.
                                    val album = albumRepository[shortcut.idLong]
                                    if (album == null || album.isDeleted) {
                                        // Deleting it here removes the shortcut from the store,
                                        // not only from this list.
                                        deleteShortcut(shortcut)
                                        false
                                    } else {
                                        true
                                    }
                                }
                                4 -> {
                                    val query: AssetQuery = AssetQuery.create(spaceContext)
                                    query.filterPath(setOf(shortcut.idStr))
                                    // Path shortcuts are kept only while at least one asset
                                    // matches the path.
                                    val assetEntries: List<AssetEntry> = assetQueryMgr.queryAll(query)
                                    !assetEntries.isEmpty()
                                }
                                9 -> {
                                    val assetQuery = AssetQuery.create(spaceContext)
                                    assetQuery.filterCloudPath(setOf(shortcut.idStr))
                                    !assetQueryMgr.queryAll(assetQuery).isEmpty()
                                }
                                else -> true
                            }
                        }
                        // Albums are fetched for the ids of all kept shortcuts, but only type 1
                        // shortcuts read this result below.
                        val albums = albumRepository.getAlbumsByIDs(shortcuts.map { it.idLong }, false)
                        val tagShortcuts = shortcuts.filter { shortcut -> shortcut.type == 1 }
                        // List subtraction removes the type 1 entries, leaving every other type
                        // for the generic cover lookup.
                        val otherShortcuts = shortcuts - tagShortcuts

                        tagShortcuts.forEach {
                            val query: AssetQuery = AssetQuery.create(spaceContext)
                            query.tagId(it.idLong)
                            val assetQueryResult: List<AssetEntry> = assetQueryMgr.queryAll(query)
                            if (it.idLong == 70001L) {
                                it.coverEntry = assetQueryResult.firstOrNull()
                            } else {
                                val album = albums.firstOrNull { album -> album.id == it.idLong }
                                // The first matching asset is the default cover. The loop then
                                // replaces it with the last asset whose md5 equals the album's
                                // coverMd5. For example, with entries [A, B, C] and a cover md5
                                // matching B, the cover is B. With no match it stays A, and with
                                // no entries it is null.
                                it.coverEntry = assetQueryResult.firstOrNull()
                                assetQueryResult.forEach { assetEntry ->
                                    if (album != null && assetEntry.asset.md5 == album.coverMd5) {
                                        it.coverEntry = assetEntry
                                    }
                                }
                            }
                        }

                        tagShortcuts.forEach {
                            val album = albums.firstOrNull { album -> album.id == it.idLong }
                            if (album != null) {
                                // The album's current name overrides the name stored with the
                                // shortcut.
                                it.updateName(album.name)
                            }
                        }

                        // Each remaining shortcut builds a query from its type, and its cover is
                        // the first matching asset, or null if none match.
                        otherShortcuts.forEach {
                            val assetQuery: AssetQuery = AssetQuery.create(spaceContext)
                            when (it.type) {
                                8 -> { // tag
                                    assetQuery.tagId(it.idLong)
                                }
                                2 -> { // people
                                    assetQuery.peopleId(it.idLong)
                                }
                                3 -> { // locations
                                    // Every location id is added to one query.
                                    for (locationId in it.idStrList) {
                                        assetQuery.addLocation(locationId)
                                    }
                                }
                                4 -> { // local path
                                    assetQuery.filterPath(setOf(it.idStr))
                                }
                                7 -> { // screenshots
                                    assetQuery.screenShot(true)
                                }
                                1 -> { // album
                                    assetQuery.tagId(it.idLong)
                                }
                                6 -> { // gifs
                                    assetQuery.isGif(true)
                                }
                                5 -> { // videos
                                    assetQuery.filterVideo()
                                }
                                9 -> { // cloud path
                                    assetQuery.filterCloudPath(setOf(it.idStr))
                                }
                                else -> {
                                    // An unknown type throws ClientException 13002, carrying the
                                    // shortcut's string form.
                                    throw ClientException(13002, "", it.toString())
                                }
                            }
                            val assetQueryResult: List<AssetEntry> = assetQueryMgr.queryAll(assetQuery)
                            it.coverEntry = assetQueryResult.firstOrNull()
                        }
                        // The field is assigned before onNext, so the stored list matches the last
                        // published one.
                        this.shortcuts = shortcuts
                        Logger2.verbose(logTag, "notifyShortcuts:$shortcuts")
                        // BehaviorSubject replays this latest list to anyone who subscribes later.
                        shortcutsSubject.onNext(this@ShortcutMgr.shortcuts)
                    }, { })
                // The subscription is held in the composite so that it can be disposed of together
                // with any others.
                disposables.addAll(disposable)
            }
        }
    }

    /**
     * The shortcut is removed from the store by its uri.
     */
    fun deleteShortcut(shortcut: Shortcut) {
        shortcutRepository.delete(shortcut.uri)
    }

    companion object {
        /**
         * This is used only by doOnError. It passes the throwable to
         * StringBuilderHelper.reportCause with a "Cause by " prefix and an "init: " label.
         */
        private val onError: Consumer<Throwable> = Consumer<Throwable> { throwable ->
            StringBuilderHelper.reportCause(throwable, StringBuilder().append("Cause by "), ", ", 30, false, "init: ", "shortcut", "ShortcutMgr")
        }
        /**
         * This returns Unit for any inputs, so downstream code gets only the fact that some source
         * changed.
         */
        private val combiner = Function4<AssetQueryResult, Int, List<Person>, Int, Unit> { t1: AssetQueryResult, t2: Int, t3: List<Person>, t4: Int -> }
    }

}
