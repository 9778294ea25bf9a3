package app.pelnelia;

/** The similarity feature vector computed for one asset; similar photos are grouped by comparing these. */
public class FeatureResult {
    public String assetId;
    public float[] feature;
}
