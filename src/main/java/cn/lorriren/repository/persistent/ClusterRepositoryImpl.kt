/*
 * Implements the cluster repository on top of SpaceDatabase's clusterDao. CvTagInfo values are
 * converted to and from database rows by ClusterMapper in both directions.
 */
package cn.lorriren.repository.persistent

import app.asset.entry.AssetEntryManager
import app.cv.model.CvTagInfo
import app.cv.cluster.ClusterRepository
import app.util3.Logger2
import cn.lorriren.repository.persistent.mappers.ClusterMapper
import io.reactivex.Observable

class ClusterRepositoryImpl(
    val db: SpaceDatabase,
    private val assetEntryMgr: AssetEntryManager
) : ClusterRepository {
    fun insert(cluster: CvTagInfo): Long {
        Logger2.debug("ClusterRepositoryImpl","insertTags")
        return db.clusterDao().insert(ClusterMapper.map(cluster))
    }

    fun getClusterById(id: Long): CvTagInfo? {
        // Returns null when the DAO finds no row, and the mapper runs only on a row that was
        // found.
        return db.clusterDao().get(id)?.let { ClusterMapper.map(it) }
    }

    fun findFacesByPeople(peopleId:Long):List<Long>{
        return db.clusterDao().getFaceId(peopleId)
    }

    override fun delete(id:Long){
        return db.clusterDao().delete(id)
    }

    fun update(cluster:CvTagInfo):Int{
        Logger2.debug("ClusterRepositoryImpl","updateTag")
        return db.clusterDao().update(ClusterMapper.map(cluster))
    }

    override fun getAll():List<CvTagInfo>{
        return ClusterMapper.map(db.clusterDao().getAll())
    }

    fun getAllOb(): Observable<Int> {
        // Converts the DAO's change stream from Flowable to Observable. Each emission is the DAO's
        // Int, not the clusters themselves.
        return db.clusterDao().getChange().toObservable()
    }

    /**
     * The list form uses mapToDb, while the single insert uses map.
     */
    override fun insert(clusters: List<CvTagInfo>): List<Long> {
        return db.clusterDao().insert(ClusterMapper.mapToDb(clusters))
    }
}
