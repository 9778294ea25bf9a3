package app.pelnelia;

/** The feature vector that recognition computed for one face; clustering compares these. */
public class FaceFeature {
    public float[] data;
}
