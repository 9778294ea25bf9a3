package app.space.people;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cv.model.CvTagInfo;
import app.cv.repo.CvDataRepository;
import app.pelnelia.AfterEffectScore;
import app.pelnelia.ClusterParams;
import app.pelnelia.CvAssetResult;
import app.pelnelia.CvCategory;
import app.pelnelia.CvDecodeCallback;
import app.pelnelia.DescriptorFlag;
import app.pelnelia.FaceBatch;
import app.pelnelia.FeatureResult;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Color;
import cn.lorriren.utils.BitmapUtils;
import cn.lorriren.utils.data.BitmapInfo;

/**
 * Stand-in for the on-device vision engine (its detection, recognition and OCR models and native
 * library), which no registry serves and which is not rebuilt. It has no model to load, so it
 * is ready at once and finds nothing on an image: no faces, labels, colours, text or scores.
 * What needs no model works: images are decoded by the platform, face features are clustered by
 * cosine similarity, and similarity descriptors that are equal are grouped.
 */
public final class UnavailableCvEngine implements CvDataRepository {
    /** Two faces whose normalized features have at least this cosine similarity are one person. */
    static final float SAME_PERSON = 0.6f;

    @Override
    public CvAssetResult getAssetResult(AssetEntry assetEntry) {
        return new CvAssetResult();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /** The image's pixels (ARGB_8888 rows), its long side at most maxSide (what CvManager passes). */
    @Override
    public BitmapInfo decodeBitmap(String bitmapPath, int width, int height, int maxSide) {
        BitmapInfo info = new BitmapInfo();
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bitmapPath, maxSide, maxSide);
        if (bitmap != null) {
            ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(pixels);
            info.buffer = pixels.array();
            info.width = bitmap.getWidth();
            info.height = bitmap.getHeight();
            info.stride = bitmap.getRowBytes();
        }
        return info;
    }

    @Override
    public void decodeBitmapInto(String bitmapPath, int[] pixels, int width, int height, CvDecodeCallback callback) {
    }

    @Override
    public AfterEffectScore getStatus(ClusterParams clusterParams) {
        return null;
    }

    @Override
    public boolean isScoreAbove(float score) {
        return true;
    }

    @Override
    public FaceBatch getAnalysisResult(ClusterParams clusterParams) {
        return null;
    }

    @Override
    public int[] getPixelSizes(int asset) {
        return new int[0];
    }

    @Override
    public List<CvCategory> getFaceRects(ClusterParams clusterParams) {
        return new ArrayList<>();
    }

    @Override
    public List<DescriptorFlag> getTags(ClusterParams clusterParams) {
        return new ArrayList<>();
    }

    @Override
    public FeatureResult getSimilarity(ClusterParams clusterParams) {
        return null;
    }

    @Override
    public boolean isProcessing() {
        return true;
    }

    @Override
    public List<Color> getColors(ClusterParams clusterParams) {
        return new ArrayList<>();
    }

    /** Groups the labels whose descriptors are equal, one group a key. */
    @Override
    public Map<Integer, List<String>> getOcrLines(ClusterParams clusterParams) {
        Map<Integer, List<String>> groups = new HashMap<>();
        List<float[]> keys = new ArrayList<>();
        float[][] descriptors = clusterParams.getDescriptors();
        SparseArray<String> labels = clusterParams.getLabels();
        for (int i = 0; descriptors != null && i < descriptors.length; i++) {
            int group = 0;
            while (group < keys.size() && !Arrays.equals(keys.get(group), descriptors[i])) {
                group++;
            }
            if (group == keys.size()) {
                keys.add(descriptors[i]);
                groups.put(group, new ArrayList<>());
            }
            groups.get(group).add(labels.get(i));
        }
        return groups;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public List<CvCategory> getFaces(ClusterParams clusterParams) {
        return new ArrayList<>();
    }

    @Override
    public void release() {
    }

    @Override
    public void cancel() {
    }

    /**
     * Each face joins the first cluster whose first face is like it (SAME_PERSON), else starts a
     * new one. New clusters get ids above any tag id the categories use.
     */
    @Override
    public List<CvTagInfo> getTagResults(ClusterParams clusterParams) {
        List<CvTagInfo> clusters = new ArrayList<>();
        List<float[]> firsts = new ArrayList<>();
        float[][] features = clusterParams.getFeatures();
        SparseArray<Long> faceIds = clusterParams.getFaceIdMap();
        long nextId = System.currentTimeMillis() * 1000;
        for (int i = 0; features != null && i < features.length; i++) {
            float[] feature = CommonUtils.normalizeFeature(features[i]);
            int found = -1;
            for (int c = 0; c < firsts.size() && found < 0; c++) {
                if (cosine(firsts.get(c), feature) >= SAME_PERSON) {
                    found = c;
                }
            }
            if (found < 0) {
                CvTagInfo cluster = new CvTagInfo();
                cluster.setClusterId(nextId++);
                cluster.setFaceIds(new ArrayList<>());
                clusters.add(cluster);
                firsts.add(feature);
                found = clusters.size() - 1;
            }
            clusters.get(found).getFaceIds().add(faceIds.get(i));
        }
        return clusters;
    }

    private static float cosine(float[] a, float[] b) {
        float dot = 0f;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            dot += a[i] * b[i];
        }
        return dot;
    }

    @Override
    public boolean hasResult(ClusterParams clusterParams) {
        return false;
    }
}
