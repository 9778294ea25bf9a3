/*
 * Settings for the scene feature, read from JSON under the snake_case names given in
 * SerializedName.
 */
package timon.sense.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so SenseConfig() yields silence off with a 600000 threshold and
 * running app processes allowed.
 */
data class SenseConfig(

    @SerializedName("silent_scene_enable")
    val silenceEnable: Boolean = false,

    @SerializedName("silent_scene_threshold")
    val silenceThreshold: Long = 600_000L,

    //多进程下是否可用该场景
    @SerializedName("multi_process_enable")
    val multiProcessEnable: Boolean = false,

    //前后台切换统计是否使用广播
    @SerializedName("foreground_use_broadcast")
    val foregroundUseBroadcast: Boolean = false,

    //是否可以使用ActivityManager RunningAppProcess，默认可以
    @SerializedName("use_running_app_processes")
    val canUseRunningAppProcesses: Boolean = true,

    //场景进入后台可容忍的时间
    @SerializedName("background_tolerable_duration")
    val backgroundTolerableDuration: Long = 0,
)
