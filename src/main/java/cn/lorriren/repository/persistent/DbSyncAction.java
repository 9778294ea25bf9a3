package cn.lorriren.repository.persistent;

/**
 * A row of the DbSyncAction table: an action waiting to be synced, with its JSON params. An id of
 * 0 lets the database number the row.
 */
public class DbSyncAction {
    public long id;
    public boolean sync;
    public String action;
    public String params;
    public long createdAt;
    public int operateSize;
}
