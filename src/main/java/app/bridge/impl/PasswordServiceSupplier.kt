/*
 * Loads the stored device id triple from DeviceInfoStorage again each time the returned function
 * runs.
 */
package app.bridge.impl

import app.device.DeviceInfoStorage
import app.service.ServiceManager

val PasswordServiceSupplier: () -> Triple<String?, String?, String?>
    get() = { ServiceManager.getService(DeviceInfoStorage::class.java).load() }
