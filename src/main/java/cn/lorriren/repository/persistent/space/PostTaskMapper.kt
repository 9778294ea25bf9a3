/*
 * Converts post tasks between PostTask and the stored DbPostTask row. The asset list is kept as
 * one JSON string column: it is serialized on write and parsed back with a Gson type token on
 * read.
 */
package cn.lorriren.repository.persistent.space

import module.provider.PostTask
import app.util3.JsonUtils
import cn.lorriren.share.entity.PostTaskAsset
import com.google.gson.reflect.TypeToken

object PostTaskMapper {
    fun mapToDb(postTask: PostTask): DbPostTask {
        return DbPostTask().apply {
            this.id = postTask.id
            this.state = postTask.state
            this.fromSpace = postTask.fromSpace
            this.toSpace = postTask.toSpace
            this.totalAssets = JsonUtils.toJson(postTask.assets)
            this.caption = postTask.caption
            this.publisherId = postTask.publisherId
            this.type = postTask.type
            this.createdAt = postTask.createdAt
            this.useMobile = postTask.useMobile
        }
    }

    fun mapTo(dbPostTask: DbPostTask): PostTask {
        // The anonymous TypeToken subclass keeps the full List<PostTaskAsset> type at runtime.
        // Gson needs that type to build PostTaskAsset elements rather than generic maps.
        val itemType = object : TypeToken<List<PostTaskAsset>>() {}.type
        val assets = JsonUtils.fromJson<List<PostTaskAsset>>(dbPostTask.totalAssets, itemType)
        // mapToDb stores nothing for the third and fourth constructor arguments. So every restored
        // task gets the fixed values 0 and "" in those positions, whatever it held when saved.
        return PostTask(
            id = dbPostTask.id,
            state = dbPostTask.state,
            0,
            "",
            fromSpace = dbPostTask.fromSpace,
            toSpace = dbPostTask.toSpace,
            assets = assets,
            caption = dbPostTask.caption,
            publisherId = dbPostTask.publisherId,
            type = dbPostTask.type,
            createdAt = dbPostTask.createdAt,
            useMobile = dbPostTask.useMobile
        )
    }

    fun map(dbPostTasks: List<DbPostTask>): List<PostTask> {
        return dbPostTasks.map { mapTo(it) }
    }

}
