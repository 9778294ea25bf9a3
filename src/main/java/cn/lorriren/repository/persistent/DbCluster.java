/*
 * Plain holder for one cluster: its id, cover image and face, cover region and center.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.people.entity.ClusterCenter;

import app.core.vision.face.entity.FaceRect;

public class DbCluster {
  public long id;
  public String coverUri;
  public String coverAssetId;
  public long coverFaceId;

  public FaceRect coverRegion;

  public ClusterCenter center;
}
