package app.platform.monitor

/**
 * The reporter that Monitor holds once the SDKs are set up (Monitor.init, or the start's handler,
 * sets it); one for the process.
 */
class MonitorReporter private constructor() {
    companion object {
        private val INSTANCE = MonitorReporter()

        @JvmStatic
        fun getInstance(): MonitorReporter = INSTANCE
    }
}
