/*
 * Implements LocalFileAssetDao over the app database's file-asset DAO, which keeps one row per
 * file path. Each row holds an md5, crc, size, existence flag, check and import times, and a
 * media-store id. Every method copies the same eight fields in the same order between
 * LocalFileAsset and DbFileAssetMap, and on reads the row's assetUid fills LocalFileAsset's md5
 * position. Methods that take path lists split them into chunks of 900 and make one DAO call per
 * chunk. Single and list inserts go through the same vararg insertAll.
 */
package cn.lorriren.repository.persistent

import app.asset.extra.LocalFileAssetDao
import app.util3.Logger2
import cn.lorriren.domain.core.entity.LocalFileAsset

class PathMd5RepositoryImpl(private val db: AppDatabase) : LocalFileAssetDao {
    /**
     * Builds a complete row from all eight fields of the asset and hands it to the DAO's delete.
     */
    fun delete(localFileAsset: LocalFileAsset) {
        db.fileAssetDao().delete(
            DbFileAssetMap(
                localFileAsset.path,
                localFileAsset.md5,
                localFileAsset.crc,
                localFileAsset.size,
                localFileAsset.exists,
                localFileAsset.checkStatusAt,
                localFileAsset.importAt,
                localFileAsset.mediaStoreId
            )
        )
    }

    /**
     * One delete per chunk of up to 900 paths. For example, 1800 paths make two calls, and an
     * empty list makes none.
     */
    override fun deleteAll(entries: List<String>) {
        val chunked = entries.chunked(900)
        chunked.forEach {
            db.fileAssetDao().delete(it)
            Logger2.debug("AssetEntryRelationRepositoryImpl", "delete path: ${it.size}")
        }
    }

    fun getAll(): List<LocalFileAsset> {
        val localFileAssets: List<DbFileAssetMap> = db.fileAssetDao().getAll()
        return localFileAssets.map {
            LocalFileAsset(
                it.filePath,
                it.assetUid,
                it.crc,
                it.size,
                it.exists,
                it.checkStatusAt,
                it.importAt,
                it.mediaStoreId
            )
        }
    }

    /**
     * Each chunk is passed as an array together with a second argument of 900. The per-chunk rows
     * are mapped and then flattened in chunk order, so 1000 paths run two queries, covering 900
     * and 100 paths, and their results are concatenated.
     */
    override fun getBatch(paths: List<String>): List<LocalFileAsset> {
        val chunked = paths.chunked(900)
        return chunked.map {
            db.fileAssetDao().getBatch(it.toTypedArray(), 900).map {
                LocalFileAsset(
                    it.filePath,
                    it.assetUid,
                    it.crc,
                    it.size,
                    it.exists,
                    it.checkStatusAt,
                    it.importAt,
                    it.mediaStoreId
                )
            }
        }.flatten()
    }

    /**
     * A null list does nothing. Otherwise every chunk of up to 900 paths gets the same exists flag
     * in its own update call.
     */
    override fun batchUpdateFileExistsStatus(pathList: List<String>?, exists: Boolean) {
        pathList?.chunked(900)?.forEach {
            db.fileAssetDao().updateExistStatus(it, exists)
        }
    }

    /**
     * The nullable path goes to the DAO unchanged. The result is null when the DAO returns no row.
     */
    override fun getByPath(path: String?): LocalFileAsset? {
        return db.fileAssetDao().getByFile(path)?.let {
            LocalFileAsset(
                it.filePath,
                it.assetUid,
                it.crc,
                it.size,
                it.exists,
                it.checkStatusAt,
                it.importAt,
                it.mediaStoreId
            )
        }
    }


    override fun insert(relation: LocalFileAsset) {
        db.fileAssetDao().insertAll(
            DbFileAssetMap(
                relation.path,
                relation.md5,
                relation.crc,
                relation.size,
                relation.exists,
                relation.checkStatusAt,
                relation.importAt,
                relation.mediaStoreId
            )
        )
    }

    /**
     * Collects every row first and spreads them into a single insertAll call, without the 900
     * chunking used elsewhere.
     */
    fun insert(localFileAssets: List<LocalFileAsset>) {
        val list = ArrayList<DbFileAssetMap>()
        localFileAssets.forEach {
            list.add(
                DbFileAssetMap(
                    it.path,
                    it.md5,
                    it.crc,
                    it.size,
                    it.exists,
                    it.checkStatusAt,
                    it.importAt,
                    it.mediaStoreId
                )
            )
        }
        db.fileAssetDao().insertAll(*list.toTypedArray())
    }
}
