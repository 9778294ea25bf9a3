/*
 * Implements `SpaceRepository` on top of the DAOs of one `SpaceDatabase`. Each method passes
 * provider models (`Space2`, `SpaceActivity`, `ActivityAsset`, `ActivityComment`) through the
 * matching mapper object and makes one DAO call. The one exception is `deleteSpaces`, which may
 * call the DAO several times. Reads map entities back into provider models. Nothing is cached, so
 * every call goes to the database. The change methods turn each DAO `Flowable` into an
 * `Observable` that callers can subscribe to.
 */
package cn.lorriren.repository.persistent.space

import app.space.repository.SpaceRepository
import cn.lorriren.repository.persistent.SpaceDatabase
import module.provider.ActivityAsset
import module.provider.ActivityComment
import module.provider.Space2
import module.provider.SpaceActivity
import io.reactivex.Observable

import java.util.Collections

class SpaceRepositoryImpl(@JvmField val db: SpaceDatabase) : SpaceRepository {

  override fun saveSpaces(spaces: List<Space2>) {
    // The mapped list is copied into an array and spread into the vararg. An empty list passes
    // zero entities.
    this.db.spaceDao().insertAll(*SpaceMapper.mapToDb(spaces).toTypedArray())
  }

  fun update() {
  }

  override fun getSpaces(): List<Space2> {
    return SpaceMapper.map(this.db.spaceDao().getAll())
  }

  override fun getSpace(spaceId: Long): Space2? {
    // When no row matches, the result is null and the mapper is not called.
    return this.db.spaceDao().get(spaceId)?.let(SpaceMapper::map)
  }

  override fun spaceChange(): Observable<Int> {
    // `toObservable` drops Flowable backpressure; each change to the table still reaches the
    // subscriber.
    return this.db.spaceDao().spaceChange().toObservable()
  }

  override fun spaceChange(spaceId: Long): Observable<Int> {
    return this.db.spaceDao().spaceChange(spaceId).toObservable()
  }

  override fun deleteSpaces(spaceIds: List<Long>) {
    // Ids are deleted in batches of at most 900. For example, 2000 ids give batches of 900, 900
    // and 200, so three DAO calls. If the DAO binds one parameter per id, this keeps each query
    // below SQLite's long-standing default limit of 999. An empty list makes no call.
    spaceIds.chunked(900).forEach {
      this.db.spaceDao().delete(it)
    }
  }

  override fun saveActivities(activities: List<SpaceActivity>) {
    this.db.spaceActivityDao().insertAll(*SpaceActivityMapper.mapToDb(activities).toTypedArray())
  }

  override fun getActivities(): List<SpaceActivity> {
    return SpaceActivityMapper.map(this.db.spaceActivityDao().getAll())
  }

  fun getRealActivities(): List<SpaceActivity> {
    // Unlike `getActivities`, this reads with `realGetAll` and maps with `mapToReal`.
    return SpaceActivityMapper.mapToReal(this.db.spaceActivityDao().realGetAll())
  }

  override fun getActivity(activityId: Long): SpaceActivity? {
    return this.db.spaceActivityDao().get(activityId)?.let(SpaceActivityMapper::map)
  }

  override fun getActivityByAsset(assetId: String): List<SpaceActivity> {
    return SpaceActivityMapper.map(this.db.spaceActivityDao().getByAsset(assetId))
  }

  fun getActivitiesByPage(offset:Int,limit:Int):List<SpaceActivity>{
    // Offset and limit are passed to the DAO unchanged.
    return SpaceActivityMapper.map(this.db.spaceActivityDao().getPage(offset, limit))
  }

  override fun getActivitiesSize():Int{
    return this.db.spaceActivityDao().getSize()
  }

  override fun clearRedDot(spaceId: Long) {
    this.db.spaceDao().clearRedDot(spaceId)
  }

  override fun markRead(spaceId: Long) {
    this.db.spaceDao().markRead(spaceId)
  }

  override fun activityChange(): Observable<Int> {
    return this.db.spaceActivityDao().activityChange().toObservable()
  }

  override fun activityChange(activityId: Long): Observable<Int> {
    return this.db.spaceActivityDao().activityChange(activityId).toObservable()
  }

  override fun deleteActivity(activityId: Long) {
    return this.db.spaceActivityDao().delete(activityId = activityId)
  }

  override fun getActivityAssets(activityId: Long): List<ActivityAsset> {
    val result = ActivityAssetMapper.map(this.db.activityAssetDao().get(activityId))
    // Sorts ascending by index: indexes 2, 0, 1 come back as 0, 1, 2. The sort is stable, so equal
    // indexes keep the DAO's order.
    Collections.sort(result) { o1, o2 -> o1.index - o2.index }
    return result
  }

  override fun getNoMd5ActivityAssets(): List<ActivityAsset> {
    return ActivityAssetMapper.map(this.db.activityAssetDao().getNoMd5())
  }

  override fun activityAssetChange(): Observable<Int> {
    return this.db.activityAssetDao().activityAssetChange().toObservable()
  }

  override fun activityAssetChange(id: Long): Observable<Int> {
    return this.db.activityAssetDao().activityAssetChange(id).toObservable()
  }

  override fun saveActivityAsset(activityAssets: List<ActivityAsset>) {
    this.db.activityAssetDao().insertAll(
        *ActivityAssetMapper.mapToDb(activityAssets).toTypedArray()
    )
  }

  override fun updateActivityAssets(activityAssets: List<ActivityAsset>) {
    // Uses the DAO's update instead of insertAll, unlike `saveActivityAsset`.
    this.db.activityAssetDao().update(
        *ActivityAssetMapper.mapToDb(activityAssets).toTypedArray()
    )
  }

  override fun saveComments(activityComment: List<ActivityComment>) {
    this.db.spaceCommentDao().insertAll(
        *SpaceCommentMapper.mapToDb(activityComment).toTypedArray()
    )
  }

  override fun getComments(activityId: Long): List<ActivityComment> {
    return SpaceCommentMapper.map(this.db.spaceCommentDao().get(activityId))
  }

  override fun commentChange(activityId: Long): Observable<Int> {
    return this.db.spaceCommentDao().commentChange(activityId).toObservable()
  }

  override fun commentChange(): Observable<Int> {
    return this.db.spaceCommentDao().commentChange().toObservable()
  }

  override fun deleteComment(commentId: Long) {
    return this.db.spaceCommentDao().delete(commentId)
  }

  override fun deleteComments(comments: List<ActivityComment>) {
    // The comments are converted back into db entities before deletion.
    return this.db.spaceCommentDao().delete(
        *SpaceCommentMapper.mapToDb(comments).toTypedArray()
    )
  }

}
