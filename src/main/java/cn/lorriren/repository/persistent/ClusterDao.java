package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The face clusters of a space, one DbCluster row a cluster id; its faces stand in DbFaceCluster.
 */
public interface ClusterDao {
    long insert(DbCluster cluster);

    List<Long> insert(List<DbCluster> clusters);

    DbCluster get(long id);

    List<Long> getFaceId(long clusterId);

    void delete(long id);

    int update(DbCluster cluster);

    List<DbCluster> getAll();

    Flowable<Integer> getChange();
}
