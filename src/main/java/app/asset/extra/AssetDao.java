/*
 * Declares asset persistence: upserting assets and inserting locations, each returning a list of
 * Long, plus paged reads, a cloud-id lookup and batch updates returning an int.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;

import java.util.Collection;
import java.util.List;

public interface AssetDao {
    List<Long> insertLocations(List<Location> list);

    List<Long> upsert(List<Asset> list);

    String getAssetIdByCloudId(long cloudId);

    List<Location> getAllLocations();

    List<Asset> getAssetByPage(int pageNo, int pageSize);

    int updateBatch(Collection<Asset> collection);
}
