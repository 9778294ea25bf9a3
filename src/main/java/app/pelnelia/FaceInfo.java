package app.pelnelia;

import app.core.vision.face.entity.FaceRect;

/** One face found in an asset (or a frame of a video asset): where it is, its feature and its quality. */
public class FaceInfo {
    public long faceId;
    public String assetId;
    public FaceFeature feature;
    public FaceRect region;
    public int videoFrame;
    public float yaw;
    public float pitch;
    public float roll;
    public FaceQuality faceQuality;

    public static FaceInfo create(String assetId, FaceFeature feature, FaceRect region, int videoFrame,
                                  float yaw, float pitch, float roll, FaceQuality faceQuality) {
        FaceInfo face = new FaceInfo();
        face.assetId = assetId;
        face.feature = feature;
        face.region = region;
        face.videoFrame = videoFrame;
        face.yaw = yaw;
        face.pitch = pitch;
        face.roll = roll;
        face.faceQuality = faceQuality;
        return face;
    }
}
