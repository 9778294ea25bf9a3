/*
 * Storage contract for DownloadItem records, which can be read, updated or deleted by request id,
 * asset id, state or offset range. observeCount exposes a Flowable of integer counts.
 */
package app.download.repository;

import java.util.List;

import app.download3.DownloadItem;

import io.reactivex.Flowable;

public interface DownloadRepository {

    List<DownloadItem> getItems();

    List<DownloadItem> getItems(List<Long> requestIds);

    void updateStates(List<Long> requestIds, int state);

    void saveItems(List<DownloadItem> items);

    List<DownloadItem> getItemsByState(int state);

    void insertItems(List<DownloadItem> items);

    List<DownloadItem> getItemsByRange(int offset, int count);

    List<DownloadItem> findItemsByAssetIds(List<String> assetIds);

    void deleteItems(List<DownloadItem> items);

    void deleteByIds(List<Long> requestIds);

    void deleteByAssetIds(List<String> assetIds);

    Flowable<Integer> observeCount();
}
