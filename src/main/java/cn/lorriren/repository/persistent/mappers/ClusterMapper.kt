/*
 * Converts face clusters between CvTagInfo and the stored DbCluster row. The optional PersonCover
 * is flattened into three cover columns on write and rebuilt on read. The list helpers map each
 * element into a new mutable list.
 */
package cn.lorriren.repository.persistent.mappers

import app.cv.model.CvTagInfo
import app.cv.model.PersonCover
import app.util3.Logger2 as Logger
import cn.lorriren.repository.persistent.DbCluster

object ClusterMapper {
    @JvmStatic
    fun mapToDb(clusters: List<CvTagInfo>): List<DbCluster> {
        return clusters.mapTo(mutableListOf(), ClusterMapper::map)
    }

    fun map(cluster: CvTagInfo): DbCluster {
        return DbCluster().apply {
            this.id = cluster.clusterId
            this.coverFaceId = cluster.representativeFaceId
            // Safe calls leave region, asset id and uri all null when the cluster has no cover.
            this.coverRegion = cluster.cover?.region
            this.coverAssetId = cluster.cover?.assetId
            this.coverUri = cluster.cover?.uri
            this.center = cluster.center
        }
    }

    fun map(dbCluster: DbCluster): CvTagInfo {
        return CvTagInfo().apply {
            this.clusterId = dbCluster.id
            this.representativeFaceId = dbCluster.coverFaceId
            // A cover is rebuilt only when coverRegion is stored. A row with an asset id or uri
            // but no region comes back with no cover at all.
            if (dbCluster.coverRegion != null) {
                this.cover = PersonCover(dbCluster.coverRegion!!, dbCluster.coverAssetId, dbCluster.coverUri)
            }
            this.center = dbCluster.center
        }
    }

    @JvmStatic
    fun map(clusters: List<DbCluster>): List<CvTagInfo> {
        // Logs the row count before mapping, for tracing loads.
        Logger.debug("ClusterMapper", "map db to clusters:" + clusters.size)
        return clusters.mapTo(mutableListOf(), ClusterMapper::map)
    }
}
