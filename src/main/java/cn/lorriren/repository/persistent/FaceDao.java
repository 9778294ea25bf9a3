package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * The faces found in a space's assets, one DbFace row a face id.
 */
public interface FaceDao {
    List<DbFace> getFacesByAssetId(String assetId);

    List<DbFace> getFacesByAssetIds(List<String> assetIds);

    DbFace getFace(long faceId);

    List<String> getAssetIdsbyFaceIds(List<Long> faceIds);

    List<DbFace> getFaces(long[] faceIds);

    void insert(List<DbFace> faces);
}
