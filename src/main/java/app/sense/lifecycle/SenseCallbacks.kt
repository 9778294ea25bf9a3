package app.sense.lifecycle

import com.bytedance.timonbase.scene.SensesUpdateBroadcastReceiver

/**
 * 存放各种回调与状态，方便统一管理
 */
object SenseCallbacks {
    // 第一个传感器是否打开
    var firstSensorProvider: (() -> Boolean)? = null

    // 第三个传感器是否打开
    var thirdSensorProvider: (() -> Boolean)? = null

    // 第二个传感器是否打开
    var secondSensorProvider: (() -> Boolean)? = null

    // 传感器状态
    var sensorState: SensorState? = null

    // 接收 APP_SENSE_UPDATE_ACTION 广播的 BroadcastReceiver
    var receiver: SensesUpdateBroadcastReceiver? = null

    // 静默回传时间记录，由 TimingUpdateTask 更新
    var timestampRecord: TimestampRecord? = null
}
