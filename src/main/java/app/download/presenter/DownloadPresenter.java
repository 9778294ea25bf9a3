/*
 * Drives downloads through DownloadTaskMgr and reads their state from DownloadItemMgr.
 * enqueueDownloads builds a DownloadItem per asset id, with a target path under the downloads
 * directory and a new request id, and passes the items to manager.startTask on ExecutorHolder's
 * executor. downloadAsset does this for one id and returns a filtered item stream. The download
 * switch lives in the manager: showLoading and the disabled-total handler turn it on, and
 * hideLoading and the enabled-total handler turn it off.
 */
package app.download.presenter;

import android.text.TextUtils;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetExtraInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.download2.DownloadItemMgr;
import app.download2.DownloadTaskMgr;
import app.download3.DownloadItem;
import app.util.executor.ExecutorHolder;
import app.util3.FileUtils2;
import app.util3.Logger2;
import app.util3.StoragePaths;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.text.StringsKt;

public class DownloadPresenter {

    public DownloadTaskMgr downloadManager;
    public DownloadItemMgr downloadTaskRepository;

    public DownloadPresenter(DownloadTaskMgr downloadTaskMgr, DownloadItemMgr downloadItemMgr) {
        this.downloadManager = downloadTaskMgr;
        this.downloadTaskRepository = downloadItemMgr;
    }

    /**
     * The count argument is not read; the same holds for hideLoading.
     */
    public void showLoading(Integer count) throws Exception {
        downloadManager.setDownloadEnabled(true);
    }

    public void hideLoading(Integer count) throws Exception {
        downloadManager.setDownloadEnabled(false);
    }

    /**
     * Starts two subscriptions on the manager's single executor: a load of the stored items seeded
     * with 0, and a watch on the download switch. Both are handed to manager.disposables, which keeps
     * them after this method returns.
     */
    public void observeDownloadStatus() {
        DownloadTaskMgr manager = this.downloadManager;
        // doOnNext runs loadTaskItems before notifyStateChanged, so the notification follows the
        // load; an error is logged and ends only this subscription.
        Disposable statusCheck = Observable.just(Integer.valueOf(0)).doOnNext(value -> manager.loadTaskItems())
                .subscribeOn(manager.getSingleExecutor())
                .subscribe(value -> manager.notifyStateChanged(), e -> Logger2.errorMsg("DownloadTaskMgr", e.getMessage()));
        manager.getDisposables().add(statusCheck);
        // Switch changes are moved onto the same executor as the load above, so
        // onDownloadEnableChanged runs there and not on the emitting thread.
        Disposable statusWatch = manager.getDownloadObservable().observeOn(manager.getSingleExecutor())
                .subscribe(manager::onDownloadEnableChanged, e -> Logger2.errorMsg("DownloadTaskMgr", "err:" + e.getMessage()));
        manager.getDisposables().add(statusWatch);
    }

    public Observable<List<DownloadItem>> observeRunningItems() {
        Observable runningItems = downloadTaskRepository.getAllItemStatus().subscribeOn(ExecutorHolder.getExecutor());
        return runningItems;
    }

    public Observable<Collection<DownloadItem>> observeErrorItems() {
        DownloadItemMgr itemMgr = downloadTaskRepository;
        // Every emission of observeCount triggers a new query for all items in state 4, so each
        // change yields the whole current list, not a delta.
        Observable errorItems = itemMgr.getDownloadTaskRepository().observeCount().toObservable()
                .map(change -> itemMgr.getDownloadTaskRepository().getItemsByState(4));
        return errorItems;
    }

    public Observable<DownloadItem> downloadAsset(String assetId, Boolean config) {
        // Enqueueing is asynchronous, so the returned stream may start before the item exists. It
        // passes only items whose assetId equals this one, and TextUtils.equals also matches two
        // nulls.
        enqueueDownloads(Collections.singletonList(assetId), config);
        return downloadTaskRepository.observeItems()
                .filter(item -> TextUtils.equals(item.assetId, assetId));
    }

    public void enqueueDownloads(List<String> assetIds, Boolean config) {
        // The method returns before any item is built; the lambda reads assetIds, which is the
        // same list as ids.
        Observable.just(assetIds).subscribeOn(ExecutorHolder.getExecutor()).doOnNext(ids -> {
            DownloadTaskMgr manager = this.downloadManager;
            // Unboxed inside the worker, so a null config throws there rather than in the caller.
            boolean enabled = config;
            ArrayList items = new ArrayList(assetIds.size());
            List itemList = items;
            for (String assetId : assetIds) {
                AssetEntry entry = manager.getAssetEntryMgr().getEntry(assetId);
                DownloadItem item;
                // Assets without an entry, or whose hasCloud() is false, are skipped, so startTask
                // may get fewer items than ids, or none.
                if (entry == null || !entry.hasCloud()) {
                    item = null;
                } else {
                    StringBuilder pathBuilder = new StringBuilder()
                            .append(StoragePaths.INSTANCE.getDownloadsDir()).append(File.separator);
                    AssetExtraInfo info = manager.getAssetExtraRepository().get(entry.asset.getLocalId());
                    // Use the original file name unless the source path is empty or comes from iOS
                    String fileName;
                    // The iOS test ignores case, so a path containing "IOS" or "ios" uses
                    // buildFileName.
                    if (info != null && info.getSourcePath() != null && info.getSourcePath().length() != 0) {
                        if (StringsKt.contains(info.getSourcePath(), "ios", true)) {
                            fileName = manager.buildFileName(entry);
                        } else {
                            fileName = FileUtils2.getFileName(info.getSourcePath());
                        }
                    } else {
                        fileName = manager.buildFileName(entry);
                    }
                    Logger2.debug("DownloadInfo", fileName);
                    String sourcePath = pathBuilder.append(fileName).toString();
                    // Each item takes the next value of the shared request-id counter, so ids from
                    // one call rise by one unless another call interleaves.
                    long id = DownloadItem.Companion.getLastRequestId().incrementAndGet();
                    item = new DownloadItem(assetId, sourcePath, id);
                }
                if (item != null) {
                    items.add(item);
                }
            }
            manager.startTask(itemList, enabled);
        }).subscribe();
    }

    /** The running list's total button while downloading is on: pauses every download. */
    public void handleTotalWithDownloadEnabled(Integer tick) {
        downloadManager.setDownloadEnabled(false);
    }

    /** The running list's total button while downloading is off: resumes every download. */
    public void handleTotalWithDownloadDisabled(Integer tick) {
        downloadManager.setDownloadEnabled(true);
    }
}
