/*
 * Converts activity assets between ActivityAsset and the stored DbActivityAsset row, copying
 * activity id, cloud id, asset id and index. The list functions map each element into a new
 * mutable list.
 */
package cn.lorriren.repository.persistent.space

import module.provider.ActivityAsset

object ActivityAssetMapper {
    fun mapToDb(activityAssets: List<ActivityAsset>): List<DbActivityAsset> {
        return activityAssets.mapTo(mutableListOf()) {
            map(it)
        }
    }

    fun map(spaceActivity: ActivityAsset): DbActivityAsset {
        return DbActivityAsset().apply {
            this.activityId = spaceActivity.activityId
            this.cloudId = spaceActivity.cloudId
            this.assetId = spaceActivity.assetId
            this.index = spaceActivity.index
        }
    }

    fun map(dbSpaceActivity: DbActivityAsset): ActivityAsset {
        // assetId is not a constructor argument, so it is set after construction through apply.
        return ActivityAsset(dbSpaceActivity.activityId, dbSpaceActivity.cloudId, dbSpaceActivity.index)
            .apply { this.assetId = dbSpaceActivity.assetId }
    }

    fun map(dbActivityAssets: List<DbActivityAsset>): List<ActivityAsset> {
        return dbActivityAssets.mapTo(mutableListOf()) {
            map(it)
        }
    }
}
