/*
 * Declares storage for queued sync actions: batch and single inserts, fetches by count or id, and
 * deletes. getInfoThenDelete reads an action's summary before deleting its row, so the summary
 * outlives the row.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface SyncActionDao {
    int delete(DbSyncAction... actions);

    void deleteById(long id);

    List<DbSyncAction> get(int count);

    DbSyncAction getById(long id);

    List<Long> getIds(int count);

    default DbSimpleSyncActionInfo getInfoThenDelete(long id) {
        DbSimpleSyncActionInfo info = getSimpleActionById(id);
        deleteById(id);
        return info;
    }

    DbSimpleSyncActionInfo getSimpleActionById(long id);

    void insert(DbSyncAction... actions);
}
