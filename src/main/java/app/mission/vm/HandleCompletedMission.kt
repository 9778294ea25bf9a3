package app.mission.vm

import app.behavior.BehaviorRecorder
import app.space.di.ServiceLocator
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.Authenticate
import cn.lorriren.domain.core.entity.AutoBackup
import cn.lorriren.domain.core.entity.MultiDevices

/**
 * 给行为服务发送行为事件
 */
internal fun handleCompletedMission() {
    /*
    开启了[自动备份]
     */
    val autoBackup = ServiceLocator.get().getAutoBackupUseCase().fetch().a()
    // Each check records its own event; a false condition does not skip the later ones.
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
    val deviceList = ServiceLocator.get().getMultiDeviceUseCase().fetch().a()
    // Records only when more than one device is bound, meeting the two-device rule above.
    if (deviceList?.size!! > 1) {
        BehaviorRecorder.record(MultiDevices())
    }
}
