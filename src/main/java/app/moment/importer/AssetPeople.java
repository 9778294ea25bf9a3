package app.moment.importer;

/**
 * A person seen on an asset (a row of the AssetPeople table), for the templates that gather moments
 * around someone.
 */
public class AssetPeople {
    public String assetId;
    public long personId;
    public String personName;
    public String imageUrl;
}
