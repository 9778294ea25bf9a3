/*
 * Disk cache for algorithm model files that finds a model by name and reads its LocalModelInfo
 * from the stored file. It passes Long.MAX_VALUE as BaseDiskCache's size limit and keeps the
 * BuiltInResourceManager it is given for callers.
 */
package com.ss.ugc.effectplatform.cache

import app.logging.Logs
import com.ss.ugc.effectplatform.algorithm.BuiltInResourceManager
import com.ss.ugc.effectplatform.model.LocalModelInfo
import effect.fetch.cache.BaseDiskCache
import effect.fetch.cache.lru.LruDiskStore
import effect.fetch.util.extractKey

class AlgorithmModelCache(cacheDir: String, appVersion: Int, builtInResourceManager: BuiltInResourceManager) : BaseDiskCache(cacheDir, appVersion, maxSize = Long.MAX_VALUE) {

    val resourceManager: BuiltInResourceManager = builtInResourceManager

    /**
     * Finds the cached entry whose key matches [name] and reads the model info
     * from the file of its first entry.
     */
    fun findModelInfo(name: String): LocalModelInfo? {
        val key = LruDiskStore.toKey(name)
        val allKeys = diskStore()?.keys()
        // Scans every stored key and takes the first one whose extractKey result equals the name's
        // key.
        val keyToFind = allKeys?.find { extractKey(it) == key }

        if (keyToFind != null) {
            var snapshot: LruDiskStore.Snapshot? = null
            try {
                // An early null return still runs the finally block, which closes the snapshot
                // when one was obtained.
                snapshot = diskStore()?.get(keyToFind) ?: return null
                val path = snapshot.entries[0]?.path ?: return null
                return LocalModelInfo.fromFile(path)
            } catch (e: Exception) {
                // A read failure is logged and falls through to return null.
                Logs.logWithThrowable("DiskLruCache", e.message ?: "", null)
            } finally {
                snapshot?.close()
            }
        }
        return null
    }
}
