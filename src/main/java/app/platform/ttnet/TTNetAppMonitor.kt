package app.platform.ttnet

/**
 * The program's monitor that the start installs in the network SDK's monitor slot and list.
 */
object TTNetAppMonitor
