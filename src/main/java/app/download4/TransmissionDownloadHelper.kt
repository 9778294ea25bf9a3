/*
 * Keeps one DownloadAssetManager view model for each space that has remaining or failed downloads,
 * and publishes merged lists of those spaces' transmission items through two BehaviorSubjects. The
 * init block reads the download state on an io thread. When the set of spaces differs from the
 * map, it rebuilds the map, disposes the old subscriptions and combines each space's streams into
 * one list per subject. The click handlers find the view model by space id in that map, so they do
 * nothing for spaces that were never entered.
 */
package app.download4

import android.content.Context

import java.util.concurrent.TimeUnit

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import app.core.ui.monitor.AppLogger
import app.events.Monitor
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.util3.Logger2
import app.util3.ThreadUtils
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.download2.DownloadItemMgr
import app.download2.DownloadTaskMgr
import app.transmission.backup.TransmissionItem
import app.space.ui2.SpaceViewModelFactory

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable


class TransmissionDownloadHelper(val appContext: Context) {
  /**
   * Holds the merged running, rebuilt and idle items of all entered spaces. It starts empty, so
   * new subscribers get a value at once.
   */
  val activeTasksSubject = BehaviorSubject.createDefault<List<TransmissionItem>>(emptyList())
  /**
   * Fed from each space's observeErrorItems stream, not from any pending queue.
   */
  val pendingTasksSubject = BehaviorSubject.createDefault<List<TransmissionItem>>(emptyList())
  val downloadRepository = ServiceLocator.appComponent().globalStateRepository()
  /**
   * Keyed by space id and replaced as a whole on each rebuild.
   */
  var spaceViewModels = HashMap<Long, DownloadAssetManager>()
  var assetDisposable: Disposable? = null
  var stateDisposable: Disposable? = null

  init {
    // Observable.just(0) emits a single value, so the state is read and the map built once per
    // helper instance.
    Observable.just(0)
        .map {
          downloadRepository.getDownloadState().filter {
            // A space counts when it has remaining or failed downloads; for example, remain 0 and
            // error 2 gives 2 > 0, so the space is kept.
            it.remain + it.error > 0
          }
        }
        .map { list -> list.map { it.spaceId } }
        .doOnNext { list ->
          // Rebuild the per-space view models only when the set of spaces changed
          if (spaceViewModels.keys.containsAll(list).not() || spaceViewModels.size != list.size) {
            // The old combined subscriptions are disposed first, so they stop pushing lists built
            // from view models that are about to be disposed.
            stateDisposable?.dispose()
            assetDisposable?.dispose()
            val newSpaceViewModels = HashMap<Long, DownloadAssetManager>()
            // distinct keeps a repeated space id from being processed twice.
            for (id in list.distinct()) {
              if (!spaceViewModels.containsKey(id)) {
                // Without a ViewModelStoreOwner context no model can be created, so that space is
                // skipped and its items never appear.
                val activity = appContext as? ViewModelStoreOwner ?: continue
                val factory: ViewModelProvider.Factory = SpaceViewModelFactory(id)
                val model = ViewModelProvider(activity, factory)[DownloadAssetManager::class.java]
                newSpaceViewModels[id] = model
                // Space 0 gets a model but no logging toggle, which matches the early return for 0
                // in leaveSpace.
                if (id != 0L) {
                  val spaceContext = SpaceContext.cloudSpace(id)
                  // runCatching swallows any failure from the readiness check or the logger, so
                  // one space cannot stop the rebuild.
                  runCatching {
                    if (spaceContext.isReady()) {
                      AppLogger.enable(spaceContext.id, toString())
                    }
                  }
                  Logger2.debug("Transmission", "enterSpaces: + $id")
                }
              } else {
                // Reused models are removed from the old map, so only the dropped spaces are left
                // in it for the loop below.
                newSpaceViewModels[id] = spaceViewModels.getValue(id)
                spaceViewModels.remove(id)
              }
            }
            // Any entries left here belong to spaces that are no longer active, so each one is
            // left and its disposables disposed.
            spaceViewModels.forEach {
              leaveSpace(it.key)
              it.value.disposables.dispose()
            }
            spaceViewModels.clear()
            spaceViewModels = newSpaceViewModels
            // For each space, three debounced sources are merged and then deduplicated per view
            // model: running items, items rebuilt whenever the count or the status changes, and
            // idle items rebuilt on a count change.
            stateDisposable = newSpaceViewModels.values.map { viewModel ->
              val itemMgr = viewModel.downloadPresenter.downloadTaskRepository
              Observable.combineLatest(
                  viewModel.downloadPresenter.observeRunningItems().debounce(500, TimeUnit.MILLISECONDS),
                  Observable.combineLatest(itemMgr.downloadTaskRepository.observeCount().toObservable(), itemMgr.allItemStatus) { _, _ ->
                    0
                  }.debounce(500, TimeUnit.MILLISECONDS)
                      .map { DownloadItemMgr.loadItems(itemMgr, it) }
                      .map { DownloadItemMgr.buildItems(itemMgr, it) }
                      .debounce(500, TimeUnit.MILLISECONDS),
                  itemMgr.downloadTaskRepository.observeCount().toObservable()
                      .map { DownloadItemMgr.getIdleItems(itemMgr, it) }
                      .debounce(500, TimeUnit.MILLISECONDS)) { first, second, third ->
                DownloadAssetManager.mergeAssetLists(first, second, third)
              }.map {
                DownloadAssetManager.distinctAssetItems(viewModel, it)
              }.subscribeOn(EpSchedulers.io())
            }.let { streams ->
              Observable.combineLatest(streams) { it.flattenAssetLists() }
            }.doOnNext {
              // The subject is fed before distinctUntilChanged, so repeated equal lists still
              // reach subscribers.
              activeTasksSubject.onNext(it)
            }.distinctUntilChanged().subscribe({ }, { Logger2.e("TransmissionBackupMgr", it.message) })
            assetDisposable = newSpaceViewModels.values.map { viewModel ->
              viewModel.spaceComponent.downloadPresenter().observeErrorItems()
                  .map { DownloadAssetManager.toAssetItems(viewModel, it) }
                  .subscribeOn(EpSchedulers.io())
            }.let { streams -> Observable.combineLatest(streams) { it.flattenAssetLists() } }.doOnNext {
              pendingTasksSubject.onNext(it)
            }.distinctUntilChanged().subscribe({ }, { Logger2.e("TransmissionBackupMgr", it.message) })
          }
        }
        .subscribeOn(EpSchedulers.io())
        .subscribe()
  }

  /**
   * Acts on state codes 1 (clear), 2 (pause), 3 (jump) and 5 (continue) and ignores any other
   * code. An unknown space or an item with no assetId returns silently.
   */
  suspend fun onStateIconClick(spaceId: Long, item: TransmissionItem) {
    val spaceModel = spaceViewModels[spaceId] ?: return
    val assetId = item.assetId ?: return
    when (item.state) {
      1 -> {
        spaceModel.clearAssets(listOf(assetId))
        Monitor.logGroup03("transmission_operation_click", "download", "retry", "one")
      }
      2 -> {
        val assets = listOf(assetId)
        ThreadUtils.assertNotMainThread()
        val taskMgr = spaceModel.downloadPresenter.downloadManager
        // The work runs on the task manager's singleExecutor, and the empty error handler discards
        // any failure.
        Observable.just(0).subscribeOn(taskMgr.singleExecutor).doOnNext {
          DownloadTaskMgr.pauseAssets(taskMgr, assets, it)
        }.subscribe({ }, { })
        Monitor.logGroup03("transmission_operation_click", "download", "pause", "one")
      }
      3 -> {
        ThreadUtils.assertNotMainThread()
        val taskMgr = spaceModel.downloadPresenter.downloadManager
        Observable.just(0).subscribeOn(taskMgr.singleExecutor).doOnNext {
          DownloadTaskMgr.jumpAsset(taskMgr, assetId, it)
        }.subscribe({ }, { })
        Monitor.logGroup03("transmission_operation_click", "download", "jump", "one")
      }
      5 -> {
        val assets = listOf(assetId)
        ThreadUtils.assertNotMainThread()
        val taskMgr = spaceModel.downloadPresenter.downloadManager
        Observable.just(0).subscribeOn(taskMgr.singleExecutor).doOnNext {
          DownloadTaskMgr.continueAssets(taskMgr, assets, it)
        }.subscribe({ }, { })
        Monitor.logGroup03("transmission_operation_click", "download", "continue", "one")
      }
    }
  }

  suspend fun onErrorTotalOperationClick(items: List<TransmissionItem>) {
    items.groupBy { it.spaceId }.forEach {
      // This return leaves the whole function, so groups after an unknown space are not processed.
      val spaceModel = spaceViewModels[it.key] ?: return
      // An item with no entry, asset or localId sends an empty string.
      spaceModel.clearAssets(it.value.map { it.entry?.asset?.localId ?: "" })
    }
  }

  suspend fun onRunningTotalOperationClick(items: List<TransmissionItem>) {
    items.groupBy { it.spaceId }.keys.forEach {
      val spaceModel = spaceViewModels[it] ?: return
      // blockingFirst waits for the first download-enabled flag from mySpace's manager; the chosen
      // handler then runs on io for this space.
      if (ServiceLocator.mySpace().downloadPresenter().downloadManager.getDownloadObservable().blockingFirst()) {
        Single.just(0).subscribeOn(EpSchedulers.io())
            .doOnSuccess {
              spaceModel.downloadPresenter.handleTotalWithDownloadEnabled(it)
            }.subscribe()
      } else {
        Single.just(0).subscribeOn(EpSchedulers.io())
            .doOnSuccess {
              spaceModel.downloadPresenter.handleTotalWithDownloadDisabled(it)
            }.subscribe()
      }
    }
  }

  /**
   * Each pair is a space id and an item id, and cancellation runs per space. The metric is logged
   * once, and only if no group returned early.
   */
  suspend fun cancelChecked(checked: List<Pair<Long, String>>) {
    checked.groupBy { it.first }.forEach { (spaceId, values) ->
      val spaceModel = spaceViewModels[spaceId] ?: return
      val repository = spaceModel.downloadPresenter
      ThreadUtils.assertNotMainThread()
      repository.downloadManager.cancelItems(values.map { it.second })
    }
    Monitor.logGroup03("transmission_operation_click", "download", "cancel", "all")
  }

  /**
   * Undoes the logging enabled when the space was entered; space 0 had none.
   */
  fun leaveSpace(spaceId: Long) {
    if (spaceId == 0L) return
    val spaceContext = SpaceContext.cloudSpace(spaceId)
    runCatching {
      if (spaceContext.isReady()) {
        AppLogger.disable(spaceContext.id, toString())
      }
    }
    Logger2.debug("Transmission", "leaveSpaces: + $spaceId")
  }

  /**
   * Each array element is one space's list; elements that are not lists are skipped, and items are
   * appended in stream order.
   */
  private fun Array<out Any?>.flattenAssetLists(): List<TransmissionItem> {
    val combined = mutableListOf<TransmissionItem>()
    forEach {
      (it as? List<*>)?.forEach { item -> combined.add(item as TransmissionItem) }
    }
    return combined
  }
}
