package app.gecko

/** The newest package of a channel on the device and the folder it lies in. */
data class LocalPackage(val channel: String?, val accessKey: String?, val version: Long, val channelPath: String?)
