/*
 * Implements DownloadRepository on a DownloadDao taken once from the SpaceDatabase, converting
 * between DbDownloadItem rows and DownloadItem objects in both directions. Methods that take an id
 * or asset list pass it through forEachChunk, so each DAO call gets at most 900 values, and
 * results from all slices are gathered into one list. The reads that take no list, and inserts,
 * reach the DAO in a single call. observeCount hands back the DAO's Flowable unchanged. An error
 * survives a save-and-load round trip only when its stored code is above zero.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.DbDownloadItem;
import cn.lorriren.repository.persistent.DownloadDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.repository.DownloadRepository;
import app.download3.DownloadItem;
import app.error.MonitorException;
import app.util3.Logger2;

public class DownloadTaskRepoImpl implements DownloadRepository {
    public DownloadDao downloadDao;

    public DownloadTaskRepoImpl(SpaceDatabase db) {
        // The DAO is fetched once here and reused by every method.
        this.downloadDao = db.downloadDao();
    }

    @Override
    public List<DownloadItem> findItemsByAssetIds(List<String> assets) {
        // Slices are queried in list order and their results appended, so rows from earlier slices
        // come first.
        List<DownloadItem> items = new ArrayList<>();
        Logger2.verbose("DownloadTaskRepositoryImpl",
                "total getByAsset " + assets.size());
        forEachChunk(900, assets, input -> {
            Logger2.verbose("DownloadTaskRepositoryImpl",
                    "chunk getByAsset " + input.size());
            List<DbDownloadItem> dbItems = downloadDao.getItemsByAssetIds(input);
            items.addAll(toDownloadTasks(dbItems));
        });
        return items;
    }

    public interface ChunkConsumer<T> {
        void invoke(T t);
    }

    // Passes the list to the consumer in consecutive slices of at most `size` elements
    public final <T> void forEachChunk(int size, List<T> list, ChunkConsumer<List<T>> consumer) {
        // An empty list returns without calling the consumer, so empty input makes no DAO call.
        if (list.size() <= 0) {
            return;
        }
        int i = 0;
        int end = 0;
        // Integer division counts the full slices. For example, 2000 items at size 900 gives 2
        // full slices, [0,900) and [900,1800), and leaves end at 1800.
        while (i < list.size() / size) {
            int start = i * size;
            i++;
            end = i * size;
            consumer.invoke(list.subList(start, end));
        }
        // The remainder slice is always sent, for example [1800,2000) above. When the length is an
        // exact multiple, such as 1800 items, this call gets the empty slice [1800,1800). Slices
        // are subList views on the caller's list, so that list must not change size while this
        // runs.
        consumer.invoke(list.subList(end, list.size()));
    }

    @Override
    public void deleteByIds(List<Long> ids) {
        Logger2.verbose("DownloadTaskRepositoryImpl",
                "total delete " + ids.size());
        forEachChunk(900, ids, input -> {
            downloadDao.itemDelete(input);
            Logger2.verbose("DownloadTaskRepositoryImpl",
                    "delete " + input.size());
        });
    }

    @Override
    public void deleteByAssetIds(List<String> assets) {
        Logger2.verbose("DownloadTaskRepositoryImpl",
                "total delete " + assets.size());
        forEachChunk(900, assets, input -> {
            downloadDao.itemDeleteByAssetsId(input);
            Logger2.verbose("DownloadTaskRepositoryImpl",
                    "delete " + input.size());
        });
    }

    @Override
    public void deleteItems(List<DownloadItem> items) {
        // Only requestId is used, so deletion goes by id, in slices, through deleteByIds.
        List<Long> ids = new ArrayList<>();
        for (DownloadItem item : items) {
            ids.add(item.requestId);
        }
        deleteByIds(ids);
    }

    @Override
    public List<DownloadItem> getItems() {
        return toDownloadTasks(downloadDao.getItems());
    }

    @Override
    public List<DownloadItem> getItems(List<Long> ids) {
        List<DownloadItem> items = new ArrayList<>();
        Logger2.verbose("DownloadTaskRepositoryImpl",
                "total getItems " + ids.size());
        forEachChunk(900, ids, input -> {
            Logger2.verbose("DownloadTaskRepositoryImpl",
                    "chunk getItems " + input.size());
            List<DbDownloadItem> dbItems = downloadDao.getItems(input);
            items.addAll(toDownloadTasks(dbItems));
        });
        return items;
    }

    @Override
    public List<DownloadItem> getItemsByRange(int limit, int skip) {
        List<DbDownloadItem> items = downloadDao.itemQueryByLimit(limit, skip);
        return toDownloadTasks(items);
    }

    @Override
    public void insertItems(List<DownloadItem> list) {
        downloadDao.itemInsert(toDbDownloadItems(list));
    }

    @Override
    public List<DownloadItem> getItemsByState(int state) {
        List<DbDownloadItem> items = downloadDao.itemQuery(state);
        return toDownloadTasks(items);
    }

    @Override
    public io.reactivex.Flowable<Integer> observeCount() {
        return downloadDao.itemGetOb();
    }

    @Override
    public void updateStates(List<Long> ids, int newState) {
        // The same newState is written for every slice. Each slice is its own DAO call.
        forEachChunk(900, ids, input -> {
            downloadDao.itemUpdateState(input, newState);
        });
    }

    @Override
    public void saveItems(List<DownloadItem> items) {
        forEachChunk(900, items, input -> {
            // Each slice is converted to rows and updated in its own DAO call.
            downloadDao.itemUpdate(toDbDownloadItems(input));
        });
    }

    public List<DownloadItem> toDownloadTasks(List<DbDownloadItem> dbItems) {
        List<DownloadItem> tasks = new ArrayList<>();
        for (DbDownloadItem item : dbItems) {
            DownloadItem task = new DownloadItem(item.assetId, item.sourcePath, item.requestId);
            // Each loaded item gets its own new AtomicInteger seeded from the stored state, so no
            // two items share a counter.
            AtomicInteger atomicState = new AtomicInteger(item.state);
            task.state = atomicState;
            // Only a positive errCode produces an error. A code of 0 or below loads with no error
            // set here.
            if (item.errCode > 0) {
                task.error = new MonitorException(item.errCode, item.errMsg);
            }
            // The stored downloadId is carried as lastOffset, and toDbDownloadItems writes it back
            // the same way.
            task.lastOffset = item.downloadId;
            tasks.add(task);
        }
        return tasks;

    }

    public List<DbDownloadItem> toDbDownloadItems(List<DownloadItem> tasks) {
        List<DbDownloadItem> items = new ArrayList<>();
        for (DownloadItem task : tasks) {
            DbDownloadItem item = new DbDownloadItem();
            item.assetId = task.assetId;
            // Takes a snapshot of the counter's value at conversion time.
            item.state = task.state.get();
            item.requestId = task.requestId;
            // With no error, errCode and errMsg are left at DbDownloadItem's defaults.
            if (task.error != null) {
                item.errCode = task.error.getErrorCode();
                item.errMsg = task.error.getHumanMsg();
            }
            item.downloadId = task.lastOffset;
            item.sourcePath = task.sourcePath;
            items.add(item);
        }
        return items;
    }
}
