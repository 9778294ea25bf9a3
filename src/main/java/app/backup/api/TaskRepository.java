/*
 * Declares storage for backup tasks and their DownloadTask items. It covers task create, read,
 * update and delete, batch item writes, paged and state-filtered item reads, counts, and RxJava
 * Flowable streams that publish item lists.
 */
package app.backup.api;

import java.util.List;

import app.backup.BackupTask;
import app.backup.DownloadTask;

import io.reactivex.Flowable;

public interface TaskRepository {
    void insertTask(BackupTask task);

    List<BackupTask> getTasks();

    BackupTask getTask(long taskId);

    void updateTask(BackupTask task);

    /**
     * Attaches the given items to the task whose id is passed.
     */
    void insertTaskItems(long taskId, List<DownloadTask> lists);

    List<String> selectNoTaskAssets();

    void clearAll();

    Long findTaskId(String path);

    void deleteTask(long taskId);

    void insertItems(List<DownloadTask> items);

    void updateItem(DownloadTask item);

    void updateItems(List<DownloadTask> items);

    List<DownloadTask> getItems(List<String> path);

    /**
     * Note the order: limit comes before offset.
     */
    List<DownloadTask> getItemsByRange(int limit, int offset);

    List<DownloadTask> getItemsByState(int state, int limit);

    int countItems(int state);

    void deleteItems(List<String> paths);

    void updateItemsState(List<String> paths, int state);

    List<DownloadTask> getTaskItems(long taskId);

    /**
     * The streams emit whole lists of items, not single items.
     */
    Flowable<List<DownloadTask>> observeAllItems();

    Flowable<List<DownloadTask>> observeItemsByState(int state);
}
