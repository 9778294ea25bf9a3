package app.bootstrap

/**
 * 通知 InitScheduler 进入 after_device_id 阶段。
 */
object AfterDeviceIdLogger : () -> Unit {
    override fun invoke() {
        // Only signals the stage; this object does no other work.
        InitScheduler.instance.emitStage("after_device_id")
    }
}
