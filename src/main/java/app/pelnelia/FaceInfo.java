package app.pelnelia;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.core.vision.face.entity.FaceRect;
import cn.lorriren.utils.BitmapUtils;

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

    /**
     * The region as fractions of the image as it is shown: the stored image of width x height
     * turned by its EXIF orientation.
     */
    public RectF toRect(int width, int height, int orientation) {
        RectF image = new RectF(0, 0, width, height);
        RectF face = new RectF(region.left * width, region.top * height, region.right * width, region.bottom * height);
        Matrix m = new Matrix();
        m.setRotate(BitmapUtils.exifOrientationToDegrees(orientation), image.centerX(), image.centerY());
        m.mapRect(image);
        m.mapRect(face);
        return new RectF((face.left - image.left) / image.width(), (face.top - image.top) / image.height(),
                (face.right - image.left) / image.width(), (face.bottom - image.top) / image.height());
    }
}
