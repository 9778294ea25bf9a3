package app.gecko

/**
 * What an update check of a channel tells its caller: a package was updated, the check failed, or
 * the newest package already on the device.
 */
interface UpdateCallback {
    fun onUpdateSuccess(updatePackage: UpdatePackage2)

    fun onUpdateFailed(message: String, error: Throwable?)

    fun onLocalNewestVersion(localPackage: LocalPackage)
}
