/*
 * Creates the process-wide registry on the first request, using the application context, and
 * returns the stored instance on later calls. The class lock keeps concurrent first calls from
 * building it twice.
 */
package app.cache

import app.util3.StoragePaths
import multidex.appContext

object MovieEngineHolder {
    private var initialized = false

    fun getRegistry(): Registry {
        synchronized(MovieEngineHolder::class.java) {
            if (!initialized) {
                initialized = true
                val context = appContext
                // With a null rootDir, base directories fall back to the context's external
                // storage.
                Registry.RegistryHolder.registry = DefaultRegistry(
                    context,
                    null,
                    context.getExternalFilesDir("/ve/workspace")?.absolutePath,
                    StoragePaths.getWorkSpace("SynoRio")
                )
            }
            return Registry.holder.registry
        }
    }
}
