/*
 * The insert call for AssetPeople rows, which takes a whole list.
 */
package app.moment.data;

import java.util.List;

import app.moment.importer.AssetPeople;

public abstract class AssetMomentDao {
    public abstract void insert(List<AssetPeople> assetPeoples);
}
