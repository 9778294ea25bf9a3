/*
 * Fetches the mission rewards summary on the shared executor, blocking the caller until it
 * arrives, and pushes its obtained-rewards count into the view model's shared subject.
 */
package app.mission.vm

import app.space.di.ServiceLocator
import app.mission.model.MissionReWardsSummary as MissionRewardsSummary
import app.util3.Logger2
import app.util.executor.ExecutorHolder

internal fun triggerRefreshSummary() {
    val missionUseCase = ServiceLocator.get().getArchives()
    var summary: MissionRewardsSummary
    try {
        summary = io.reactivex.Observable.fromCallable { missionUseCase.getMissionSummary() }
            .subscribeOn(ExecutorHolder.getExecutor()).blockingFirst()
    } catch (e: Exception) {
        // On failure a zeroed summary is used, so subscribers still receive a value.
        summary = MissionRewardsSummary(0, 0)
        Logger2.errorReport("MissionUseCase", e)
    }
    MissionCenterViewModel.summaryRefreshSubject.onNext(summary.obtainRewards)
}
