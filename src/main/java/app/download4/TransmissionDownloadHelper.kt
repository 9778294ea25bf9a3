package app.download4

import android.content.Context

import java.util.concurrent.TimeUnit

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import cn.lorriren.common.LogUtils
import cn.lorriren.common.ThreadUtils
import cn.lorriren.common.rx.EpSchedulers
import cn.lorriren.common.stat.EventReporter
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.download2.DownloadItemMgr
import app.download2.DownloadTaskMgr
import app.transmission.backup.TransmissionItem
import cn.lorriren.presentation.space.SpaceUsageTracker
import app.space.ui2.SpaceViewModelFactory

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import x.s.l

class TransmissionDownloadHelper(val appContext: Context) {
  val activeTasksSubject = BehaviorSubject.createDefault<List<TransmissionItem>>(emptyList())
  val pendingTasksSubject = BehaviorSubject.createDefault<List<TransmissionItem>>(emptyList())
  val downloadRepository = ServiceLocator.appComponent().globalStateRepository()
  var spaceViewModels = HashMap<Long, DownloadAssetManager>()
  var assetDisposable: Disposable? = null
  var stateDisposable: Disposable? = null

  init {
    Observable.d(0)
        .f {
          downloadRepository.getDownloadState().filter {
            // Only spaces with remaining or failed downloads get a view model.
            it.remain + it.error > 0
          }
        }
        .f { list -> list.map { it.spaceId } }
        .b { list ->
          // Rebuild the per-space view models only when the set of spaces changed
          if (spaceViewModels.keys.containsAll(list).not() || spaceViewModels.size != list.size) {
            // The old streams reference the old view models, so they are disposed before the map
            // is replaced.
            stateDisposable?.dispose()
            assetDisposable?.dispose()
            val newSpaceViewModels = HashMap<Long, DownloadAssetManager>()
            for (id in l.i(list)) {
              if (!spaceViewModels.containsKey(id)) {
                // Without a store owner the space is skipped, so it gets no view model and is
                // never entered.
                val activity = appContext as? ViewModelStoreOwner ?: continue
                val factory: ViewModelProvider.Factory = SpaceViewModelFactory(id)
                val viewModelStore = activity.getViewModelStore()
                val key = DownloadAssetManager::class.java.canonicalName
                    ?: throw IllegalArgumentException(
                        "Local and anonymous classes can not be ViewModels")
                // Same lookup as ViewModelProvider.get() with its default key
                val storeKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + key
                val model = (viewModelStore.mMap.get(storeKey)?.let {
                  // An existing entry is reused only when it has the expected type; otherwise a
                  // new one is created below.
                  if (DownloadAssetManager::class.java.isInstance(it)) {
                    (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(it)
                    it
                  } else {
                    null
                  }
                } ?: run {
                  val viewModel =
                      if (factory is ViewModelProvider.KeyedFactory) {
                        factory.create(storeKey, DownloadAssetManager::class.java)
                      } else {
                        factory.create(DownloadAssetManager::class.java)
                      }
                  // A different entry already stored under this key is replaced, and the replaced
                  // entry gets its onCleared call.
                  viewModelStore.mMap.put(storeKey, viewModel)?.onCleared()
                  viewModel
                }) as DownloadAssetManager
                newSpaceViewModels[id] = model
                // Space 0 is never entered, matching the early return in leaveSpace.
                if (id != 0L) {
                  val spaceContext = SpaceContext.cloudSpace(id)
                  // Tracker failures are swallowed so one bad space does not stop the rebuild.
                  runCatching {
                    if (spaceContext.isValid()) {
                      // The helper's own toString() is passed on both enter and leave, so the two
                      // calls carry the same key.
                      SpaceUsageTracker.enterSpace(spaceContext.id, toString())
                    }
                  }
                  LogUtils.d("Transmission", "enterSpaces: + $id")
                }
              } else {
                // Carrying a kept space over and removing it from the old map leaves only the
                // spaces that disappeared, which the loop below leaves and disposes.
                newSpaceViewModels[id] = spaceViewModels.getValue(id)
                spaceViewModels.remove(id)
              }
            }
            spaceViewModels.forEach {
              leaveSpace(it.key)
              it.value.disposable.dispose()
            }
            spaceViewModels.clear()
            spaceViewModels = newSpaceViewModels
            stateDisposable = newSpaceViewModels.values.map { viewModel ->
              val itemMgr = viewModel.downloadRepository.itemMgr
              Observable.combineLatest(
                  viewModel.downloadRepository.itemsFlowable().d(500, TimeUnit.MILLISECONDS),
                  Observable.combineLatest(itemMgr.downloadTaskRepository.itemsChange().f(), itemMgr.statusFlowable) { _, _ ->
                    0
                  }.d(500, TimeUnit.MILLISECONDS)
                      .f { DownloadItemMgr.loadItems(itemMgr, it) }
                      .f { DownloadItemMgr.buildItems(itemMgr, it) }
                      .d(500, TimeUnit.MILLISECONDS),
                  itemMgr.downloadTaskRepository.itemsChange().f()
                      .f { DownloadItemMgr.getIdleItems(itemMgr, it) }
                      .d(500, TimeUnit.MILLISECONDS)) { first, second, third ->
                DownloadAssetManager.mergeLists(first, second, third)
              }.f {
                DownloadAssetManager.toStateItems(viewModel, it)
              }.subscribeOn(EpSchedulers.io())
            }.let { streams ->
              Observable.a(streams) { it.flattenAssetLists() }
            }.b {
              activeTasksSubject.onNext(it)
            }.c().a({ }, { LogUtils.e("TransmissionBackupMgr", it.message) })
            assetDisposable = newSpaceViewModels.values.map { viewModel ->
              viewModel.getComponent().downloadAssetFacade().observeAssets()
                  .f { DownloadAssetManager.toAssetItems(viewModel, it) }
                  .subscribeOn(EpSchedulers.io())
            }.let { streams -> Observable.a(streams) { it.flattenAssetLists() } }.b {
              pendingTasksSubject.onNext(it)
            }.c().a({ }, { LogUtils.e("TransmissionBackupMgr", it.message) })
          }
        }
        .subscribeOn(EpSchedulers.io())
        .d()
  }

  suspend fun onStateIconClick(spaceId: Long, item: TransmissionItem) {
    // Clicks for an unknown space or an item without an asset id are ignored.
    val spaceModel = spaceViewModels[spaceId] ?: return
    val assetId = item.assetId ?: return
    // States other than 1, 2, 3 and 5 do nothing.
    when (item.state) {
      1 -> {
        spaceModel.clearAssets(listOf(assetId))
        EventReporter.report("transmission_operation_click", "download", "retry", "one")
      }
      2 -> {
        val assets = listOf(assetId)
        // The thread check runs before the work is handed to the task manager's scheduler.
        ThreadUtils.checkThread()
        val taskMgr = spaceModel.downloadRepository.taskMgr
        Observable.d(0).a(taskMgr.scheduler).b {
          DownloadTaskMgr.pauseAssets(taskMgr, assets, it)
        }.a({ }, { })
        EventReporter.report("transmission_operation_click", "download", "pause", "one")
      }
      3 -> {
        ThreadUtils.checkThread()
        val taskMgr = spaceModel.downloadRepository.taskMgr
        Observable.d(0).a(taskMgr.scheduler).b {
          DownloadTaskMgr.jumpAsset(taskMgr, assetId, it)
        }.a({ }, { })
        EventReporter.report("transmission_operation_click", "download", "jump", "one")
      }
      5 -> {
        val assets = listOf(assetId)
        ThreadUtils.checkThread()
        val taskMgr = spaceModel.downloadRepository.taskMgr
        Observable.d(0).a(taskMgr.scheduler).b {
          DownloadTaskMgr.continueAssets(taskMgr, assets, it)
        }.a({ }, { })
        EventReporter.report("transmission_operation_click", "download", "continue", "one")
      }
    }
  }

  suspend fun onErrorTotalOperationClick(items: List<TransmissionItem>) {
    items.groupBy { it.spaceId }.forEach {
      // The return exits the whole function, so groups after a space with no view model are not
      // cleared.
      val spaceModel = spaceViewModels[it.key] ?: return
      spaceModel.clearAssets(it.value.map { it.entry?.asset?.localId ?: "" })
    }
  }

  suspend fun onRunningTotalOperationClick(items: List<TransmissionItem>) {
    items.groupBy { it.spaceId }.keys.forEach {
      // The return exits the whole function, so spaces after one with no view model are not
      // handled.
      val spaceModel = spaceViewModels[it] ?: return
      // The current download setting is read once per space, blocking until a value is available.
      if (ServiceLocator.mySpace().downloadAssetFacade().settingRepository.downloadEnable.observe().blockingFirst()) {
        Single.b(0).a(EpSchedulers.io())
            .a {
              spaceModel.downloadRepository.handleTotalWithDownloadEnabled(it)
            }.c()
      } else {
        Single.b(0).a(EpSchedulers.io())
            .a {
              spaceModel.downloadRepository.handleTotalWithDownloadDisabled(it)
            }.c()
      }
    }
  }

  suspend fun cancelChecked(checked: List<Pair<Long, String>>) {
    checked.groupBy { it.first }.forEach { (spaceId, values) ->
      val spaceModel = spaceViewModels[spaceId] ?: return
      val repository = spaceModel.downloadRepository
      ThreadUtils.checkThread()
      repository.taskMgr.cancel(values.map { it.second })
    }
    EventReporter.report("transmission_operation_click", "download", "cancel", "all")
  }

  fun leaveSpace(spaceId: Long) {
    if (spaceId == 0L) return
    val spaceContext = SpaceContext.cloudSpace(spaceId)
    runCatching {
      if (spaceContext.isValid()) {
        SpaceUsageTracker.leaveSpace(spaceContext.id, toString())
      }
    }
    LogUtils.d("Transmission", "leaveSpaces: + $spaceId")
  }

  /**
   * Elements that are not lists are skipped. Any list element that is not a TransmissionItem
   * throws ClassCastException. The result keeps the order of the spaces.
   */
  private fun Array<out Any?>.flattenAssetLists(): List<TransmissionItem> {
    val combined = mutableListOf<TransmissionItem>()
    forEach {
      (it as? List<*>)?.forEach { item -> combined.add(item as TransmissionItem) }
    }
    return combined
  }
}
