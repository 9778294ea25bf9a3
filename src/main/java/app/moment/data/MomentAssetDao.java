/*
 * Declares a batch insert of moment asset rows, left to subclasses.
 */
package app.moment.data;

import java.util.List;

import app.moment.importer.MomentAsset;

public abstract class MomentAssetDao {
    public abstract void insert(List<MomentAsset> assets);
}
