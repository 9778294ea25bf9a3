package cn.lorriren.repository.persistent

/** Access to DbFileAssetMap. Lists of paths are kept below SQLite's limit of bound values. */
interface FileAssetDao {
    fun insertAll(vararg maps: DbFileAssetMap)

    fun delete(map: DbFileAssetMap)

    fun delete(paths: List<String>)

    fun getAll(): List<DbFileAssetMap>

    /** The rows of the given paths, at most limit of them. */
    fun getBatch(paths: Array<String>, limit: Int): List<DbFileAssetMap>

    fun getByFile(path: String?): DbFileAssetMap?

    fun updateExistStatus(paths: List<String>, exists: Boolean)
}
