/*
 * Contract for loading and saving a device, user and install id triple.
 */
package app.device

import app.service.BaseService

interface DeviceInfoStorage : BaseService {
    fun load(): Triple<String?, String?, String?>
    fun save(deviceId: String?, userId: String?, installId: String?)
}
