package app.device

import app.sdk.api.SdkService

interface DeviceInfoStorage : SdkService {
    /**
     * The Triple order is deviceId, userId, installId, which matches save's parameters.
     */
    fun load(): Triple<String?, String?, String?>
    fun save(deviceId: String?, userId: String?, installId: String?)
}
