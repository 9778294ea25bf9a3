/*
 * Schedules one task on the shared executor that checks three account conditions in turn
 * (auto-backup enabled, real-name verification done, more than one login device) and records a
 * behavior event for each condition that holds.
 */
package app.mission.vm

import app.behavior.BehaviorRecorder
import app.space.di.ServiceLocator
import app.prefs2.SettingsStore
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.Authenticate
import cn.lorriren.domain.core.entity.AutoBackup
import cn.lorriren.domain.core.entity.MultiDevices

/**
 * 给行为服务发送行为事件
 * (on the shared executor: the two reads below wait for their answers)
 */
internal fun MissionCenterViewModel.handleCompletedMission() = ExecutorHolder.getExecutor().scheduleDirect {
    /*
    开启了[自动备份]
     */
    val autoBackup = ServiceLocator.mySpace().backupFacade().observeAutoBackupEnabled().blockingFirst()
    if (autoBackup) {
        BehaviorRecorder.record(AutoBackup())
    }
    /*
    做过[实名认证]
     */
    if (SettingsStore.getInstance().isRealNameVerify) {
        BehaviorRecorder.record(Authenticate())
    }
    /*
    至少绑定了 2 台设备
     */
    val deviceList = ServiceLocator.mySpace().getQuota().listLoginDevices().blockingFirst()
    // Two or more login devices count as multi-device; exactly one device records nothing.
    if (deviceList?.size!! > 1) {
        BehaviorRecorder.record(MultiDevices())
    }
}
