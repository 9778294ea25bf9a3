package app.bridge.core

import java.util.concurrent.ConcurrentHashMap

/** Bridge methods by the name pages call them by; the companion holds those every container shares. */
open class MethodRegistry {
    private val methods = ConcurrentHashMap<String, BridgeMethod>()

    fun getMethod(name: String): BridgeMethod? = methods[name]

    fun registerMethod(method: BridgeMethod) {
        methods[method.bridgeName()] = method
    }

    companion object : MethodRegistry()
}
