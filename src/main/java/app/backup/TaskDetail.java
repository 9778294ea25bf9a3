/*
 * Holds an asset id, a status and an asset; toString reads asset, so asset must be set first.
 */
package app.backup;

import cn.lorriren.domain.core.entity.Asset;

import shared.util.text.builder.StringBuilderHelper;

public class TaskDetail {
  public long assetId;
  public int status;
  public Asset asset;
  @Override
  public String toString() {
    return StringBuilderHelper.builder("status: ").append(status).append(asset.getDetailDescript()).toString();
  }
}
