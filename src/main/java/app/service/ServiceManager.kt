package app.service

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the privacy center's services and the update SDK's by the interface each implements: the implementation
 * named for it is made on the first request and kept. An implementation that is not in the
 * program leaves its interface unserved. A service put in [services] (the crash monitor's ensure) is handed out as it is.
 */
object ServiceManager {
    private val implementations = mapOf(
        "app.privacy.impl.PrivacyInitializer" to "app.privacy.impl.PrivacyInitializerImpl",
        "app.device.DeviceInfoStorage" to "app.device.DeviceInfoStore",
        "com.ss.android.update.UpdateService" to "com.ss.android.update.UpdateServiceImpl",
        "com.ss.android.update.IUpdateConfig" to "cn.lorriren.lite.upgrade.IUpdateConfigImpl",
        "com.bytedance.services.app.common.context.api.AppCommonContext" to "cn.lorriren.lite.upgrade.AppCommonContextImpl"
    )

    @JvmField
    val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> getService(service: Class<T>): T = service.cast(services.getOrPut(service) {
        val name = implementations[service.name]
            ?: throw IllegalArgumentException("no implementation of ${service.name}")
        Class.forName(name).getDeclaredConstructor().newInstance()
    })
}
