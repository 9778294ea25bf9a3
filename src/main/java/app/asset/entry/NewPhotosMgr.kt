/*
 * Publishes the assets of one space that were imported after a stored time stamp. After init()
 * runs, each emission of the space's asset query is paired with the latest local entries,
 * throttled, and handled on a private single-thread scheduler. Each handled value filters the
 * local entries, queries their assets and pushes the list into a BehaviorSubject, so late
 * subscribers to newPhotos get the most recent list.
 */
package app.asset.entry

import app.intercept.InterceptEventBus
import app.asset.entry.LocalEntryStore.LocalEntry
import app.space.SpaceContext
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class NewPhotosMgr(
    private val spaceContext: SpaceContext,
    private val assetQueryMgr: AssetQueryManager,
    private val localEntryStore: LocalEntryStore
) : LoadingEntity() {
    /**
     * Checked and set under the instance lock so the stream is built only once even if init() is
     * called again.
     */
    private var started = false
    private val entriesSubject: Subject<List<AssetEntry>> = io.reactivex.subjects.BehaviorSubject.create()
    private var lastEntries: List<AssetEntry> = ArrayList()
    /**
     * -1 marks that the stored time stamp has not been read yet.
     */
    private var lastTimeStamp: Long = -1
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val tag: String = "NewPhotosMgr" + spaceContext.id
    private lateinit var mScheduler: Scheduler

    init {
        // A single thread makes onEntriesChanged calls run one after another, so lastTimeStamp and
        // lastEntries are never written concurrently.
        mScheduler = io.reactivex.schedulers.Schedulers.from(
            Executors.newFixedThreadPool(
                1,
                NamedThreadFactory("NewPhotosMgr" + spaceContext.name, false)
            )
        )
    }

    /** The latest new photos; empty until the first change after start(). */
    val newPhotos: Observable<List<AssetEntry>>
        get() = entriesSubject

    /** Starts init() once, on the loading coroutine. */
    fun start() {
        // init() returns early after its first run, so repeated starts cannot subscribe twice.
        initJob
    }

    override fun init(): Unit {
        synchronized(this) {
            if (started) {
                return
            }
            started = true
            Logger2.debug(tag, "space:" + spaceContext.id + " init")
            val assetQuery = AssetQuery.create(spaceContext).notDistinct()
            val entryListJOb = assetQueryMgr.observeAssets(assetQuery)
            localEntryStore.init()
            val localEntryStoreJOb = localEntryStore.entriesSubject
            // combineLatest emits nothing until both the asset query and the local entries have
            // emitted once, then emits again whenever either changes.
            @Suppress("UNCHECKED_CAST")
            val combine = Observable.combineLatest(entryListJOb, localEntryStoreJOb,
                ListMerger.INSTANCE as io.reactivex.functions.BiFunction<Any, List<LocalEntry>, List<LocalEntry>>)

            // throttleLast keeps only the latest combined value per two-second window, so five
            // changes inside one window cause a single refresh.
            val disposable = combine.throttleLast(2, TimeUnit.SECONDS, mScheduler)
                .doOnError(io.reactivex.functions.Consumer<Throwable> {
                    with(InterceptEventBus) {
                        post("new_photos", "NewPhotosMgr", "combine assetQueryMgr: " + it.causeDescription(30, false))
                    }
                })
                .subscribe(io.reactivex.functions.Consumer<List<LocalEntry>> { localEntries -> onEntriesChanged(localEntries) })
            disposables.addAll(*arrayOf(disposable))
        }
    }

    private fun onEntriesChanged(localEntries: List<LocalEntry>) {
        Logger2.debug(tag, "change refresh")
        // The stamp is read once and then kept for this manager's life; with a stamp of 1000, an
        // existing entry imported at 1000 is dropped and one at 1001 is kept.
        if (lastTimeStamp == -1L) {
            lastTimeStamp =
                SettingsStore.getInstance().sessionCache[SettingKey.NEW_PHOTO_TIME_STAMP]
        }
        // existing entries imported after the stored time stamp, at most 500
        val result = localEntries
            .filter { localEntry -> localEntry.importAt > lastTimeStamp }
            .filter { localEntry -> localEntry.exists }
            .take(500)
            .map { localEntry -> localEntry.path }

        val query = AssetQuery.create(spaceContext).assetEntryIds(result)

        this.lastEntries = assetQueryMgr.queryAll(query)
        Logger2.verbose(tag, "notify:" + lastEntries.size)
        entriesSubject.onNext(this.lastEntries)
    }

    companion object {
        /** The combiner's step: both values must be there; the local entries are passed on. */
        @JvmStatic
        fun merge(trigger: Any, localEntries: List<LocalEntry>) {
        }
    }
}
