package app.mission.vm

import app.space.di.ServiceLocator
import app.mission.model.MissionRewardsSummary
import app.util3.Logger2
import app.util.executor.ExecutorHolder

internal fun triggerRefreshSummary() {
    val missionUseCase = ServiceLocator.get().getMissionUseCase()
    var summary: MissionRewardsSummary
    try {
        summary = io.reactivex.Observable.b { missionUseCase.missionSummary }
            .b(ExecutorHolder.getExecutor()).a()
    } catch (e: Exception) {
        // Any failure is reported and a summary built from zeros is published instead, so
        // subscribers always receive a value.
        summary = MissionRewardsSummary(0, 0)
        Logger2.errorReport("MissionUseCase", e)
    }
    MissionCenterViewModel.summaryRefreshSubject.b(summary.obtainedRewards)
}
