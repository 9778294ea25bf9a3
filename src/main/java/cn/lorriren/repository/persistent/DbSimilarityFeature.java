package cn.lorriren.repository.persistent;

/**
 * The similarity feature vector of one asset, by which similar photos are grouped.
 */
public class DbSimilarityFeature {
    public String assetId;

    public float[] feature;
}
