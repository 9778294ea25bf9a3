/*
 * Plain holder for one face record: its id, feature and region, the owning assetId, a videoFrame
 * value, yaw, pitch and roll angles, and three float scores.
 */
package cn.lorriren.repository.persistent;

import app.core.vision.face.entity.FaceRect;

public class DbFace {
  public long faceId;

  public DbFaceFeature faceFeature;

  public FaceRect region;

  public String assetId;

  public int videoFrame;

  public float yaw;
  public float pitch;
  public float roll;

  public float realFaceProb;

  public float happyScore;
  public float quality;

  /**
   * Builds a one-line dump through a StringBuffer; faceFeature and region print through their own
   * toString, and null fields print as the text null.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("DbFace{");
    sb.append("faceId=").append(faceId);
    sb.append(", faceFeature=").append(faceFeature);
    sb.append(", region=").append(region);
    sb.append(", assetId='").append(assetId).append('\'');
    sb.append(", videoFrame=").append(videoFrame);
    sb.append(", yaw=").append(yaw);
    sb.append(", pitch=").append(pitch);
    sb.append(", roll=").append(roll);
    sb.append(", realFaceProb=").append(realFaceProb);
    sb.append(", quality=").append(quality);
    sb.append('}');
    return sb.toString();
  }
}
