package app.cv.cluster;

import java.util.List;

import app.cv.model.CvTagInfo;

/**
 * The face clusters of one space, as the clustering saves them.
 */
public interface ClusterRepository {
    List<CvTagInfo> getAll();

    List<Long> insert(List<CvTagInfo> clusters);

    void delete(long id);
}
