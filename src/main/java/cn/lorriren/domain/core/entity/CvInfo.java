/*
 * Holds recognition results in private fields that are reached through plain getters and setters,
 * with no logic between them. Fields that are never set keep the Java defaults: false for the
 * flags, 0 for the versions and the similar id, 0f for the scores, and null for the text. The five
 * local quality scores can only be written together, in one setScores call. The face and quality
 * scores each have their own setter.
 */
package cn.lorriren.domain.core.entity;

/**
 * What recognition found in an asset: flags, the versions of the cloud's results, the group of
 * similar photos, the text read from it and its scores.
 */
public class CvInfo {
    private boolean porn;
    private boolean hasBigBrother;
    /**
     * The three cloud versions stay 0 until their setters run.
     */
    private int cloudFaceFeatureVersion;
    private int cloudC1Version;
    private int cloudOcrVersion;
    private long similarId;
    /**
     * Stays null until setOcr runs, so readers must handle null.
     */
    private String ocr;
    /**
     * This field and the next four are written only through setScores.
     */
    private float totalScore;
    private float sharpnessScore;
    private float exposureScore;
    private float colorScore;
    private float compositionScore;
    /**
     * Has its own setter, so setScores leaves it untouched.
     */
    private float faceScore;
    private float qualityScore;
    private float meaninglessScore;

    public boolean isPorn() {
        return porn;
    }

    public void setPorn(boolean porn) {
        this.porn = porn;
    }

    public boolean isHasBigBrother() {
        return hasBigBrother;
    }

    public void setHasBigBrother(boolean hasBigBrother) {
        this.hasBigBrother = hasBigBrother;
    }

    public int getCloudFaceFeatureVersion() {
        return cloudFaceFeatureVersion;
    }

    public void setCloudFaceFeatureVersion(int version) {
        this.cloudFaceFeatureVersion = version;
    }

    public int getCloudC1Version() {
        return cloudC1Version;
    }

    public void setCloudC1Version(int version) {
        this.cloudC1Version = version;
    }

    public int getCloudOcrVersion() {
        return cloudOcrVersion;
    }

    public void setCloudOcrVersion(int version) {
        this.cloudOcrVersion = version;
    }

    public long getSimilarId() {
        return similarId;
    }

    public void setSimilarId(long similarId) {
        this.similarId = similarId;
    }

    public String getOcr() {
        return ocr;
    }

    public void setOcr(String ocr) {
        this.ocr = ocr;
    }

    /** The scores of the local quality check. */
    public void setScores(float score, float sharpness, float exposure, float color, float composition) {
        // The arguments map to the fields by position: score, sharpness, exposure, color,
        // composition. Swapping two of the floats still compiles, but stores them in the wrong
        // fields.
        this.totalScore = score;
        this.sharpnessScore = sharpness;
        this.exposureScore = exposure;
        this.colorScore = color;
        this.compositionScore = composition;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getSharpnessScore() {
        return sharpnessScore;
    }

    public float getExposureScore() {
        return exposureScore;
    }

    public float getColorScore() {
        return colorScore;
    }

    public float getCompositionScore() {
        return compositionScore;
    }

    public float getFaceScore() {
        return faceScore;
    }

    public void setFaceScore(float faceScore) {
        this.faceScore = faceScore;
    }

    public float getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(float qualityScore) {
        this.qualityScore = qualityScore;
    }

    public float getMeaninglessScore() {
        return meaninglessScore;
    }
}
