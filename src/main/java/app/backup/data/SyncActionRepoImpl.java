/*
 * Stores sync actions in the database's sync-action table, mapping SyncAction objects to
 * DbSyncAction rows with params kept as JSON text. get reads up to a given count of rows. When
 * Android's SQLite layer reports a row too big to read, get falls back to reading rows one at a
 * time. hasPending is built on get. delete looks up each id before removing the entities, and
 * insert writes a whole batch in one DAO call.
 */
package app.backup.data;

import android.database.sqlite.SQLiteBlobTooBigException;

import cn.lorriren.repository.persistent.DbSimpleSyncActionInfo;
import cn.lorriren.repository.persistent.DbSyncAction;
import cn.lorriren.repository.persistent.SpaceDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.error.ClientException;
import app.sync.SyncAction;
import s.b.sync.api.SyncDao;
import app.util3.JsonUtils;
import app.util3.Logger2;

public class SyncActionRepoImpl implements SyncDao {

    public final SpaceDatabase database;

    public SyncActionRepoImpl(SpaceDatabase database) {
        this.database = database;
    }

    @Override
    public boolean hasPending() {
        // Asks for at most one action, so checking for pending work reads a single row.
        return get(1).size() > 0;
    }

    @Override
    public boolean delete(List<Long> actionIds) {
        // Each id is loaded first because the DAO's delete takes entities. The method reports true
        // when the DAO removed at least one row.
        List<DbSyncAction> actions = new ArrayList<>(actionIds.size());
        for (long id : actionIds) {
            actions.add(database.syncActionDao().getById(id));
        }
        DbSyncAction[] toDelete = new DbSyncAction[actions.size()];
        actions.toArray(toDelete);
        int rows = database.syncActionDao().delete(toDelete);
        Logger2.debug("SyncActionRepoImpl", "delete sync action count: " + rows);
        return rows > 0;
    }

    @Override
    public List<SyncAction> get(int count) {
        List<DbSyncAction> actions;
        try {
            actions = database.syncActionDao().get(count);
        } catch (SQLiteBlobTooBigException e) {
            // Load the rows one by one; rows that are still too big are dropped from the table
            List<Long> ids = database.syncActionDao().getIds(count);
            actions = new ArrayList<>();
            for (Long id : ids) {
                try {
                    actions.add(database.syncActionDao().getById(id.longValue()));
                } catch (SQLiteBlobTooBigException tooBigException) {
                    // The returned info supplies the action name and operateSize that go into the
                    // message.
                    DbSimpleSyncActionInfo info = database.syncActionDao().getInfoThenDelete(id);
                    String msg = tooBigException.getMessage() + "\n" +
                            "delete action : " + info.getAction() + "\n" +
                            "delete operateSize : " + info.getOperateSize();
                    new ClientException(14001, msg, "数据库数据过大，读取失败");
                }
            }
        }

        // Rows that failed in the fallback are absent from actions, so the result can be shorter
        // than the ids fetched.
        List<SyncAction> result = new ArrayList<>(actions.size());
        for (DbSyncAction action : actions) {
            long id = action.id;
            boolean sync = action.sync;
            String actionName = action.action;
            // params is parsed from the stored JSON into a JsonObject. The other fields copy
            // across unchanged.
            Object params = JsonUtils.fromJson(action.params, JsonObject.class);
            long createdAt = action.createdAt;
            int operateSize = action.operateSize;
            SyncAction syncAction = new SyncAction();
            syncAction.id = id;
            syncAction.sync = sync;
            syncAction.action = actionName;
            syncAction.params = params;
            syncAction.createdAt = createdAt;
            syncAction.operateSize = operateSize;
            result.add(syncAction);
        }
        return result;
    }

    @Override
    public void insert(List<SyncAction> actions) {
        // A null list is ignored, while an empty list still reaches the DAO as an empty array.
        if (actions == null) {
            return;
        }

        List<DbSyncAction> as = new ArrayList<>(actions.size());
        for (SyncAction action : actions) {
            // The action's id is not copied into the row.
            DbSyncAction dba = new DbSyncAction();
            dba.sync = action.sync;
            dba.action = action.action;
            dba.params = JsonUtils.toJson(action.params);
            dba.createdAt = action.createdAt;
            dba.operateSize = action.operateSize;
            as.add(dba);
        }
        DbSyncAction[] toSave = new DbSyncAction[as.size()];
        as.toArray(toSave);
        database.syncActionDao().insert(toSave);
    }
}
