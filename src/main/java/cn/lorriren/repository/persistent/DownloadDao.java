/*
 * Declares data access for DbDownloadItem records: bulk insert, update and delete by local id or
 * asset id, some filtered by an int status, lookups by the same keys, status and paged queries,
 * and itemGetOb, which returns an RxJava Flowable of Integer.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface DownloadDao {
    void itemInsert(List<DbDownloadItem> items);

    void itemUpdate(List<DbDownloadItem> items);

    void itemDelete(List<Long> localId);

    void itemDeleteById(List<Long> localId, int status);

    void itemDeleteByAsset(List<String> assetIds, int status);

    void itemDeleteByAssetsId(List<String> assetIds);

    List<DbDownloadItem> getItems(List<Long> localId);

    List<DbDownloadItem> getItemsByAssetIds(List<String> assetIds);

    void itemUpdateState(List<Long> localIds, int status);

    List<DbDownloadItem> getItems();

    List<DbDownloadItem> itemQuery(int status);

    List<DbDownloadItem> itemQueryByLimit(int limit, int offset);

    DbDownloadItem getItemByAssetId(String assetId);

    Flowable<Integer> itemGetOb();

}
