package app.moment.importer;

/**
 * One moment template of a template set: the statement that makes its working table, the optional
 * group query, the asset and meta queries, the cleanup statement, and its limits and texts.
 */
public class MomentTemplate {
    public final String name;
    public final String groupQuery;
    public final String assetQuery;
    public final String meta;
    public final String cleanupSql;
    public final int priority;
    public final int limit;
    public final int maxAssets;
    public final int maxGroupAssetCount;
    public final int minGroupCount;
    public final String rich;
    public final int extra;

    public MomentTemplate(String name, String groupQuery, String assetQuery, String meta, String cleanupSql, int priority, int limit,
                          int maxAssets, int maxGroupAssetCount, int minGroupCount, String rich, int extra) {
        this.name = name;
        this.groupQuery = groupQuery;
        this.assetQuery = assetQuery;
        this.meta = meta;
        this.cleanupSql = cleanupSql;
        this.priority = priority;
        this.limit = limit;
        this.maxAssets = maxAssets;
        this.maxGroupAssetCount = maxGroupAssetCount;
        this.minGroupCount = minGroupCount;
        this.rich = rich;
        this.extra = extra;
    }
}
