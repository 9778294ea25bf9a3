/*
 * Stores imported file paths through the space database's DAO. Each path string is wrapped in a
 * DbImportedPath when written and in an ImportedPath when read.
 */
package cn.lorriren.repository.persistent

import app.asset.extra.ImportedPathDao
import app.util3.Logger2
import cn.lorriren.domain.core.entity.ImportedPath

class ImportedPathRepositoryImpl(private val db: SpaceDatabase) : ImportedPathDao {
    fun delete(importedPath: ImportedPath) {
        db.importedPathDao().delete(DbImportedPath(importedPath.path))
    }

    /**
     * Deletes in chunks of 900 paths, one DAO call and one debug log per chunk. For example, 2000
     * paths run deletes of 900, 900 and 200, and an empty list runs none.
     */
    override fun deleteAll(paths: List<String>) {
        val chunked = paths.chunked(900)
        chunked.forEach {
            db.importedPathDao().delete(it)
            Logger2.debug(TAG, "delete path: ${it.size}")
        }
    }

    override fun getAll(): List<ImportedPath> =
        db.importedPathDao().getAll().map { ImportedPath(it.filePath) }

    override fun insert(importedPath: String) {
        db.importedPathDao().insert(DbImportedPath(importedPath))
    }

    fun insert(importedPaths: List<ImportedPath>) {
        // Converts the whole list into one array and sends it in a single insertAll call, with no
        // chunking.
        db.importedPathDao().insertAll(importedPaths.map { DbImportedPath(it.path) }.toTypedArray())
    }

    companion object {
        const val TAG = "ImportedPathRepositoryImpl"
    }
}
