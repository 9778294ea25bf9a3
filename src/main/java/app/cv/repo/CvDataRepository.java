/*
 * Defines the contract for a computer-vision data source. It offers a per-asset result lookup, two
 * ways to decode bitmaps, a group of queries that all take a ClusterParams, status checks, and
 * calls that clear, cancel or release. The interface holds no state, so threading and caching are
 * left to implementations.
 */
package app.cv.repo;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Color;
import cn.lorriren.utils.data.BitmapInfo;

import java.util.List;
import java.util.Map;

import app.pelnelia.CvAssetResult;
import app.pelnelia.CvCategory;
import app.pelnelia.CvDecodeCallback;
import app.pelnelia.DescriptorFlag;
import app.pelnelia.AfterEffectScore;
import app.pelnelia.ClusterParams;
import app.pelnelia.FaceBatch;
import app.pelnelia.FeatureResult;
import app.cv.model.CvTagInfo;

public interface CvDataRepository {
    CvAssetResult getAssetResult(AssetEntry assetEntry);

    boolean isEnabled();

    BitmapInfo decodeBitmap(String bitmapPath, int width, int height, int rotation);

    /**
     * Unlike decodeBitmap, this returns nothing: the caller supplies the int pixel buffer and gets
     * the outcome through the CvDecodeCallback.
     */
    void decodeBitmapInto(String bitmapPath, int[] pixels, int width, int height, CvDecodeCallback callback);

    AfterEffectScore getStatus(ClusterParams clusterParams);

    boolean isScoreAbove(float score);

    FaceBatch getAnalysisResult(ClusterParams clusterParams);

    int[] getPixelSizes(int asset);

    List<CvCategory> getFaceRects(ClusterParams clusterParams);

    List<DescriptorFlag> getTags(ClusterParams clusterParams);

    FeatureResult getSimilarity(ClusterParams clusterParams);

    boolean isProcessing();

    List<Color> getColors(ClusterParams clusterParams);

    Map<Integer, List<String>> getOcrLines(ClusterParams clusterParams);

    void clearCache();

    List<CvCategory> getFaces(ClusterParams clusterParams);

    /**
     * release and cancel take no arguments, so any state they act on belongs to the
     * implementation.
     */
    void release();

    void cancel();

    List<CvTagInfo> getTagResults(ClusterParams clusterParams);

    boolean hasResult(ClusterParams clusterParams);
}
