/*
 * Reads mission data from the view model's repository: the task list, the rewards summary and
 * task-state claims. loadTaskState runs a claim on the shared executor and turns any exception
 * into a default response.
 */
package app.mission.usecase

import app.cache.factory.MissionViewModel
import app.mission.model.ClaimResponseData
import app.mission.model.MissionCard
import app.mission.model.MissionReWardsSummary as MissionRewardsSummary
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import io.reactivex.Observable

class MissionUseCase(val missionMgr: MissionViewModel) {

    /**
     * Blocks the calling thread until the claim finishes on the executor thread; a failure is
     * reported and becomes ClaimResponseData(false, false).
     */
    fun loadTaskState(taskId: String): ClaimResponseData {
        return try {
            val task = Observable.fromCallable { queryTaskState(taskId) }
            val subscribed = task.subscribeOn(ExecutorHolder.getExecutor())
            subscribed.blockingFirst()
        } catch (ex: Exception) {
            Logger2.errorReport("MissionUseCase", ex)
            ClaimResponseData(false, false)
        }
    }

    /**
     * Calls the repository's claimReward on the current thread, with no executor and no error
     * handling.
     */
    fun queryTaskState(taskId: String): ClaimResponseData {
        return this.missionMgr.missionRepo.claimReward(taskId)
    }

    fun getTaskList(): List<MissionCard> {
        return this.missionMgr.missionRepo.getMissions()
    }

    fun getMissionSummary(): MissionRewardsSummary {
        return this.missionMgr.missionRepo.getRewardsSummary()
    }

}
