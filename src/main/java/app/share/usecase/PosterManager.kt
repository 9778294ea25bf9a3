/*
 * Keeps a map of post tasks and moves each through numeric states: pending tasks (0) are marked
 * running (1) and handed to a launched coroutine, and a successful post marks them finished (2),
 * which removes and deletes them. Assets become cloud ids either by sharing cloud copies in
 * batches or by importing local paths. Every state change also launches an update coroutine on the
 * manager's own scope.
 */
package app.share.usecase

import app.backup.facade.BackupFacade
import app.asset.entry.AssetEntryManager
import app.asset.entry.LocalEntryStore
import app.domain.usecase.SpaceUserState
import app.space.SpaceContext
import module.provider.PostTask
import module.provider.PostTaskEvent
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository
import app.space.repository.TaskRepository
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.error.ClientException
import app.events.Monitor
import cn.lorriren.share.entity.PostTaskAsset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.util2.CommonUtils

class PosterManager(
  val spaceContext: SpaceContext,
  val postTaskRepository: TaskRepository,
  val spaceRemoteRepository: SpaceRemoteRepository,
  val spaceRepository: SpaceRepository,
  val backupFacade: BackupFacade,
  localEntryStore: LocalEntryStore,
  val assetEntryMgr: AssetEntryManager,
  val getUserState: SpaceUserState,
) {
  /**
   * The three channels use the default capacity, so each send suspends until a receiver takes the
   * value.
   */
  val taskIdChannel = Channel<Int>()
  val finishChannel = Channel<Int>()
  val eventChannel = Channel<PostTaskEvent>()
  /**
   * Tasks are keyed by their id, and updateTask drops an entry once its task reaches state 2.
   */
  val taskMap: MutableMap<Long, PostTask> = mutableMapOf()
  val scope: CoroutineScope = CoroutineHelper.createScope()

  init {
    scope.launch { LoadTasksCoroutine(this@PosterManager)() }
  }

  // A task in state 2 is finished and leaves the map and the store; a task in state 3 is saved.
  fun updateTask(task: PostTask) {
    // The update coroutine is launched on every call, whatever the state; states other than 2 and
    // 3 cause no map or store change.
    scope.launch { UpdateTaskState(this@PosterManager)() }

    if (task.state == 2) {
      taskMap.remove(task.id)
      postTaskRepository.deleteTask(task)
    } else if (task.state == 3) {
      postTaskRepository.saveTask(task)
    }
  }

  @Throws(ClientException::class)
  fun resolveCloudIds(assets: List<PostTaskAsset>): List<Long> {
    // The result keeps input order, one id per asset, and the first asset that cannot be resolved
    // aborts the whole call. For example, targetCloudId 0 with an entry whose cloudId is 0 throws
    // the "cloudId = 0" error, while a missing entry or asset throws the status error.
    return assets.map {
      if (it.targetCloudId != 0L) {
        it.targetCloudId
      } else {
        assetEntryMgr.getFirstEntryByAssetId(it.assetId)?.asset?.cloudId ?:
        throw ClientException.cloudStateInvalid("assetEntry cloud status is not correct!")
      }.takeIf { it != 0L } ?: throw ClientException.cloudStateInvalid("assetEntry cloudId = 0")
    }
  }

  // Starts every task that is still in state 0.
  fun startPendingTasks() {
    taskMap.values.filter { it.state == 0 }.forEach {
      it.backupFacade = backupFacade
      // Each pending task is switched to state 1 with a cleared message and passed through
      // updateTask, which neither removes nor saves it in that state; the launched job is kept on
      // the task.
      it.state = 1
      it.subState = 0
      it.message = ""
      updateTask(it)
      Logger2.debug("PosterMgr", "startTask $it")
      it.job = scope.launch { StartTaskLaunch(this@PosterManager, it)() }
    }
  }

  fun runPostTask(
    task: PostTask,
    assetRemoteIds: List<Long>,
    caption: String
  ) {
    // A post needs at least one cloud id or a non-empty caption, otherwise error 16004 is thrown
    // before any remote call.
    if (assetRemoteIds.isEmpty() && caption.isEmpty()) {
      throw ClientException(16004, "no media and no caption!", "no media and no caption!")
    }
    // The remote call returns the new activity paired with its asset links, and both are stored
    // locally before the task is finished.
    val activityToAssets = spaceRemoteRepository
        .addActivity(task.toSpace, assetRemoteIds, caption, task.publisherId, 0)
    spaceRepository.saveActivities(listOf(activityToAssets.first))
    spaceRepository.saveActivityAsset(activityToAssets.second)
    // The flag is set before the completion coroutine is launched, so only a post made while it is
    // still unset starts that coroutine.
    if (!getUserState.spaceHasFed) {
      getUserState.setSpaceHasFed()
      scope.launch { CompletePosterCoroutine(this@PosterManager)() }
    }
    Logger2.debug("PosterMgr", "save feed: ${activityToAssets.first.id}")
    // Setting state 2 and calling updateTask removes the task from the map and deletes it from the
    // repository.
    task.state = 2
    task.subState = 0
    task.message = ""
    updateTask(task)
    Monitor.logGroup07("complete", task.assets.size, task.caption.length, 1, 0)
    Logger2.debug("PosterMgr", "task done: $task")
  }

  // Shares the cloud assets in batches of 10 and stores the returned ids as target cloud ids.
  fun shareAssets(fromAssets: List<PostTaskAsset>, spaceId: Long) {
    // Only assets already in the cloud are shared, and filterList and srcCloudIds keep the same
    // order, which the index loop below relies on.
    val filterList = fromAssets.filter { it.srcCloudId != 0L }
    val srcCloudIds = filterList.map { (it.srcCloudId) }

    if (srcCloudIds.isNotEmpty()) {
        val batch = CommonUtils.splitList(srcCloudIds, 10)
        val allShare = mutableListOf<Long>()
        val defaultSpaceId = SpaceContext.cloudSpace(spaceId)
        batch.forEach { chunk ->
          allShare += spaceRemoteRepository.queryAssetIds(
            defaultSpaceId.spaceId,
            chunk,
            spaceContext.spaceId)
          Logger2.debug("SpaceAddAsset", "shareAssets:$chunk")
        }

        try {
          // Returned ids are matched to assets by position. If fewer ids come back than there are
          // assets, the out-of-range read is caught and logged, so earlier assets keep their new
          // id and later ones keep their old targetCloudId.
          for (i in 0..filterList.size - 1) {
            filterList[i].targetCloudId = allShare[i]
          }
        } catch (e: Throwable) {
          Logger2.debug("SpaceAddAsset", "shareAssets error:${e.localizedMessage}")
        }
    }
  }

  fun importAssets(fromAssets: List<PostTaskAsset>): List<String> {
    // Only local assets (srcCloudId 0) that have a source path are looked up; assets with a null
    // srcPath are skipped.
    val toImportAssets = fromAssets.filter { it.srcCloudId == 0L }
    val paths = mutableListOf<String>()

    toImportAssets.forEach {
      it.srcPath?.apply {
        paths.add(this)
      }
    }
    return if (paths.isEmpty()) {
      emptyList()
    } else {
      // Paths without an entry are dropped, so the returned local ids can be fewer than the paths
      // and are not aligned with them.
      val entries = assetEntryMgr.getEntriesByPaths(paths).filterNotNull()
      val success = entries.map { it.asset.localId }
      Logger2.debug("SpaceAddAsset", "importFiles:${paths.size} success:${success}")
      success
    }
  }
}
