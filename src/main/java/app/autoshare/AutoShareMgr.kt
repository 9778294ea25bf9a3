/*
 * Loads the auto-share subjects once, then watches my space's people list and shares each matching
 * person's assets to the subjects' target spaces. init must run first, because it fills
 * autoShareSubjects, which onSubjectsChanged reads, before it calls startListening. Emissions are
 * debounced by two seconds on a one-thread scheduler, so only the latest list after a quiet period
 * is handled, one at a time.
 */
package app.autoshare

import app.base.share.model.Subject as AutoShareSubject
import app.space.di.ServiceLocator
import app.domain.people.PeopleQuery
import app.domain.people.Person
import app.space.SpaceContext
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.coroutine.CoroutineHelper
import generated.outline.StringBuilderHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AutoShareMgr : LoadingEntity() {
    val TAG = "AutoShareMgr"
    /**
     * Set before the empty-config check, so a later init call returns early even when no subjects
     * were found.
     */
    @Volatile
    private var initialized = false
    /**
     * Reset by the subscription's error handler, so startListening can subscribe again after the
     * stream fails.
     */
    @Volatile
    private var listening = false
    private val disposables = CompositeDisposable()
    private val autoShareSubjects = HashSet<AutoShareSubject>()
    /**
     * Single worker thread where debounced lists arrive; the blocking share in onSubjectsChanged
     * also runs on it.
     */
    private var scheduler: Scheduler =
        Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("AutoShareMgr", false)))

    @Synchronized
    override fun init() {
        if (initialized) return
        initialized = true

        Logger2.debug(TAG, "init")
        val subjects = ServiceLocator.mySpace().autoShareConfigRepo().allSubjects
        if (subjects.isEmpty()) {
            Logger2.debug(TAG, "no subject config, just quit")
            return
        }

        autoShareSubjects.addAll(subjects)
        Logger2.debug(TAG, "autoShareSubjects:$autoShareSubjects")
        startListening()
    }

    fun startListening() {
        if (listening) return
        val disposable = ServiceLocator.mySpace().getPeoples()
            .getPeoples(PeopleQuery(SpaceContext.mySpace))
            .debounce(2, TimeUnit.SECONDS, scheduler)
            .doOnError(::logError)
            .subscribe(::onSubjectsChanged) { listening = false }
        listening = true
        disposables.add(disposable)
    }

    private fun logError(e: Throwable) {
        StringBuilderHelper.reportCause(e, StringBuilder().append("Cause by "), ", ", 30, false, "startListen: ", "auto_share", "AutoShareMgr")
    }

    private fun onSubjectsChanged(people: List<Person>) {
        Logger2.debug(TAG, "change refresh")

        for (p in people) {
            val peopleId = p.id()
            // Subjects of type 1 that belong to this person
            val peopleAutoShareSubjects = autoShareSubjects.filter {
                it.type == 1 && it.idLong == peopleId
            }
            // For person 7, type 1 subjects with idLong 7 targeting 100 and 200, plus a type 2 one
            // targeting 300, yield [100, 200].
            val subjectIds = peopleAutoShareSubjects.map {
                it.toSpaceId
            }

            if (subjectIds.isEmpty()) continue

            // Blocks the scheduler thread until every target space is handled, so the next
            // debounced list waits.
            CoroutineHelper.runBlocking {
                shareToSpaces(subjectIds, p)
            }
        }
    }
}
