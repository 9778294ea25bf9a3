package app.gecko

/** A package an update check brought: its channel, access key, version and group. */
data class UpdatePackage2(val channel: String?, val accessKey: String?, val version: Long, val groupName: String?)
