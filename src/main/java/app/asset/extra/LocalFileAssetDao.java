/*
 * Declares storage of local file assets keyed by path string: single and batch reads, insert,
 * batch delete, and a batch update of the file-exists flag.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.LocalFileAsset;

import java.util.List;

public interface LocalFileAssetDao {
    LocalFileAsset getByPath(String key);

    void insert(LocalFileAsset localFileAsset);

    void deleteAll(List<String> keys);

    List<LocalFileAsset> getBatch(List<String> keys);

    void batchUpdateFileExistsStatus(List<String> keys, boolean exists);

}
