package cn.lorriren.repository.persistent;

/**
 * A row of the DbAsset table (SpaceDatabase), keyed by the asset's uid.
 */
public class DbAsset {
    public String uid;
}
