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
import app.download2.EnqueueCompleteAction;
import app.download2.ErrorHandler;
import app.download2.StatusCompleteAction;
import app.download3.DownloadItem;
import app.download3.DownloadTask;
import app.util.executor.ExecutorHolder;
import app.util3.FileUtils2;
import app.util3.Logger2;
import app.util3.StoragePaths;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import x.c0.g_2;

/**
 * Links the download screen to the managers. The field names do not match their types:
 * downloadManager holds the task manager and downloadTaskRepository holds the item manager.
 */
public class DownloadPresenter {

    public DownloadTaskMgr downloadManager;
    public DownloadItemMgr downloadTaskRepository;

    public DownloadPresenter(DownloadTaskMgr downloadTaskMgr, DownloadItemMgr downloadItemMgr) {
        this.downloadManager = downloadTaskMgr;
        this.downloadTaskRepository = downloadItemMgr;
    }

    /**
     * The count is never read. Any call turns downloading on, and hideLoading turns it off the
     * same way.
     */
    public void showLoading(Integer count) throws Exception {
        downloadManager.setDownloadEnabled(true);
    }

    public void hideLoading(Integer count) throws Exception {
        downloadManager.setDownloadEnabled(false);
    }

    /**
     * Starts two subscriptions on manager.scheduler: a status check seeded with 0, and a watch on
     * statusSource. Both are handed to manager.disposables, which keeps them after this method
     * returns.
     */
    public void observeDownloadStatus() {
        DownloadTaskMgr manager = this.downloadManager;
        Disposable statusCheck = Observable.d(Integer.valueOf(0)).b(value -> {
            DownloadTaskMgr.prepareStatusCheck(manager, value);
        }).c(value -> DownloadTaskMgr.checkStatus(manager, value))
                .b((io.reactivex.functions.Consumer<Boolean>) DownloadTaskMgr::logStatus)
                .b(manager.scheduler)
                .a(checked -> DownloadTaskMgr.onStatusChecked(manager, (Boolean) checked), ErrorHandler.instance,
                        DownloadTaskMgr::onStatusCheckComplete);
        manager.disposables.b(statusCheck);
        Disposable statusWatch = manager.statusSource.observe().a(manager.scheduler)
                .a((io.reactivex.functions.Consumer<Throwable>) DownloadTaskMgr::logStatusError)
                .a(status -> DownloadTaskMgr.onStatusChanged(manager, status), DownloadTaskMgr::onStatusError,
                        StatusCompleteAction.instance, DownloadTaskMgr::onStatusSubscribe);
        manager.disposables.b(statusWatch);
    }

    public Observable<List<DownloadItem>> observeRunningItems() {
        Observable runningItems = downloadTaskRepository.mRunningItemStatus.b(ExecutorHolder.scheduler())
                .f(DownloadItemMgr::toDownloadItems);
        return runningItems;
    }

    public Observable<Collection<DownloadItem>> observeErrorItems() {
        DownloadItemMgr itemMgr = downloadTaskRepository;
        Observable errorItems = itemMgr.downloadTaskRepository.observeCount().f()
                .f(change -> DownloadItemMgr.getErrorItems(itemMgr, change));
        return errorItems;
    }

    /**
     * The enqueue runs on a background scheduler, so the returned stream can be subscribed before
     * the item exists. It passes only items whose assetId equals the given one, and a null id
     * matches only null.
     */
    public Observable<DownloadItem> downloadAsset(String assetId, Boolean config) {
        enqueueDownloads(Collections.singletonList(assetId), config);
        return downloadTaskRepository.observeItems()
                .a((io.reactivex.functions.Predicate<DownloadItem>) item -> TextUtils.equals(item.assetId, assetId));
    }

    /**
     * Builds one DownloadItem per asset whose entry exists and has a cloud copy. Other assets are
     * dropped without notice, and a task is still created when the list ends up empty.
     */
    public void enqueueDownloads(List<String> assetIds, Boolean config) {
        Observable.d(assetIds).a(ExecutorHolder.scheduler()).b(ids -> {
            DownloadTaskMgr manager = this.downloadManager;
            // Unboxing throws NullPointerException here when config is null, and that happens
            // inside the background work.
            boolean enabled = config;
            ArrayList items = g.e.a.a.a.a(assetIds, "assets");
            List itemList = items;
            for (String assetId : assetIds) {
                AssetEntry entry = manager.assetEntryMgr.getEntry(assetId);
                DownloadItem item;
                if (entry == null || !entry.hasCloud()) {
                    item = null;
                } else {
                    StringBuilder pathBuilder = new StringBuilder()
                            .append(StoragePaths.getDownloadDir()).append(File.separator);
                    AssetExtraInfo info = g.e.a.a.a.a(entry.asset, "assetEntry.asset.localId",
                            manager.assetExtraRepository);
                    // Use the original file name unless the source path is empty or comes from iOS
                    String fileName;
                    if (info != null && info.getSourcePath() != null && info.getSourcePath().length() != 0) {
                        if (g_2.b(info.getSourcePath(), "ios", true)) {
                            fileName = manager.getFileName(entry);
                        } else {
                            fileName = FileUtils2.getFileName(info.getSourcePath());
                        }
                    } else {
                        fileName = manager.getFileName(entry);
                    }
                    Logger2.log("DownloadInfo", fileName);
                    // The target path is the download directory, a separator, then the file name.
                    // For example, directory /d and name a.jpg give /d/a.jpg.
                    String sourcePath = pathBuilder.append(fileName).toString();
                    // Ids come from one shared counter, so each new item gets a higher id than the
                    // one before it.
                    long id = DownloadItem.idGenerator.incrementAndGet();
                    item = new DownloadItem(assetId, sourcePath, id);
                }
                if (item != null) {
                    items.add(item);
                }
            }
            Observable.d(Integer.valueOf(0))
                    .f(value -> DownloadTaskMgr.createTask(enabled, manager, itemList, (Integer) value))
                    .b(manager.scheduler)
                    .a(task -> DownloadTaskMgr.startTask(manager, (DownloadTask) task),
                            DownloadTaskMgr::logEnqueueError, EnqueueCompleteAction.instance,
                            disposable -> DownloadTaskMgr.onEnqueueSubscribe(itemList, disposable));
        }).d();
    }
}
