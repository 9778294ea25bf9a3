/*
 * Answers an app-info bridge call. It looks up the privacy configuration and the stored device id
 * triple through ServiceManager and hands both to AppInfoConverter for onSuccess. If either lookup
 * throws, the call ends in onFailure with code -1.
 */
package app.bridge.impl

import app.bridge.methods.AppInfoMethod
import app.bridge.registry.core.BridgeContext
import app.device.DeviceInfoStorage
import app.privacy.impl.PrivacyInitializer
import app.privacy.impl.log.Logger2
import app.service.ServiceManager
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class AppGetAppInfoMethod : AppInfoMethod() {

    override fun handle(bridgeContext: BridgeContext, model: AppInfoMethod.AppInfoParams, block: CompletionBlock) {
        Logger2.info("AppGetAppInfoMethodIDLImpl")
        try {
            val config = ServiceManager.getService(PrivacyInitializer::class.java).configuration
            val appInfo = config.appInfo
            val deviceIds = ServiceManager.getService(DeviceInfoStorage::class.java).load()

            block.onSuccess(AppInfoConverter(config, deviceIds, appInfo))
        } catch (_: Throwable) {
            block.onFailure(-1, "upc handler error")
        }
    }

}
