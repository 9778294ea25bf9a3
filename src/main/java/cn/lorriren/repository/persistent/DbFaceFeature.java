package cn.lorriren.repository.persistent;

/**
 * The feature vector of one face, kept with its DbFace row.
 */
public class DbFaceFeature {
    public float[] data;

    public static DbFaceFeature create(float[] data) {
        DbFaceFeature feature = new DbFaceFeature();
        feature.data = data;
        return feature;
    }
}
