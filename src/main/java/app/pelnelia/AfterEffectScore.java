package app.pelnelia;

/** Quality scores of one asset, from the CV engine or the server's quality info. */
public class AfterEffectScore {
    public float score;
    public float faceScore;
    public float qualityScore;
    public float sharpnessScore;
    public float exposure;
    public float colorScore;
    public float composition;
}
