/*
 * Storage contract for SyncAction records: insert a batch, delete by ids, read up to a count,
 * check pending.
 */
package s.b.sync.api;

import java.util.List;

import app.sync.SyncAction;

public interface SyncDao {
    void insert(List<SyncAction> actions);

    boolean delete(List<Long> ids);

    List<SyncAction> get(int count);

    boolean hasPending();
}
