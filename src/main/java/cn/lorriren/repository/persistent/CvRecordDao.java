package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * What the image recognition has done for each asset, one DbCvRecord row an asset.
 */
public abstract class CvRecordDao {
    public abstract long insert(DbCvRecord record);

    public abstract List<Long> insert(List<DbCvRecord> records);

    public abstract DbCvRecord query(String assetId);

    public abstract List<DbCvRecord> queryBatch(List<String> assetIds);

    public abstract void update(DbCvRecord info);
}
