package app.bridge.core

import android.content.Context
import app.bridge.registry.core.BridgeContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bridge of one page container: the modules its calls look methods up in, the permission
 * checkers its calls pass, and the context its page registers services in.
 */
abstract class BridgeContainer<T>(val context: Context, containerId: String) {
    val modules = CopyOnWriteArrayList(listOf(ReflectiveModule()))

    val permissionManager = PermissionManager()

    val bridgeContext = BridgeContext(null)

    var boundContext: BridgeContext? = null

    fun addChecker(checker: PermissionChecker, level: PermissionLevel) {
        permissionManager.add(checker, level)
    }

    class PermissionManager {
        private val levels = HashMap<PermissionChecker, PermissionLevel>()

        /** The checkers, those of a higher level first, each level in the order they were added. */
        val checkers = CopyOnWriteArrayList<PermissionChecker>()

        @Synchronized
        fun add(checker: PermissionChecker, level: PermissionLevel) {
            levels[checker] = level
            val index = checkers.indexOfFirst { levels.getValue(it) > level }
            checkers.add(if (index < 0) checkers.size else index, checker)
        }
    }
}
