/*
 * Defines storage of FaceInfo records, read by asset id, by face id or by lists of either, and
 * written in bulk; getAssetIdsByFaceIds maps face ids back to asset ids.
 */
package app.cv.repo;

import app.pelnelia.FaceInfo;

import java.util.List;

public interface FaceRepository {

    List<FaceInfo> getFacesByAssetId2(String assetId);

    List<FaceInfo> getFacesByAssetIds2(List<String> assetIds);

    FaceInfo getFace2(long faceId);

    List<String> getAssetIdsByFaceIds(List<Long> faceIds);

    List<FaceInfo> getFacesByIds(List<Long> faceIds);

    void upsert(List<FaceInfo> faceInfos);
}
