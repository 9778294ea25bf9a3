/*
 * Reports each behavior id as a mission task, using the mission manager's cache as the record of
 * ids already reported.
 */
package app.bootstrap

import app.behavior.BehaviorRecorder
import app.error.EpException
import app.space.di.ServiceLocator
import app.util3.Logger2
import cn.lorriren.domain.core.entity.Behavior

/**
 * 行为记录监听器：将行为事件标记为任务完成。
 */
class MissionBehaviorListener : BehaviorRecorder.BehaviorListener {
    override fun onBehavior(behavior: Behavior) {
        val useCase = ServiceLocator.getComponent().getArchives()
        val behaviorId = behavior.id
        try {
            val manager = useCase.missionMgr
            if (!manager.cache.contains(behaviorId)) {
                try {
                    manager.missionRepo.reportTask(behaviorId)
                    // Cached only after reportTask succeeds, so an id whose report threw
                    // EpException is tried again on its next behavior.
                    manager.cache.put(behaviorId, behaviorId)
                } catch (e: EpException) {
                    Logger2.errorReport("MissionMgr", e)
                }
            }
        } catch (e: Exception) {
            Logger2.errorReport("MissionUseCase", e)
        }
    }
}
