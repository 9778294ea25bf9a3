/*
 * Implements the Room database for three tables: tasks, items, and task_item_join, which links
 * them many-to-many. createOpenHelper wires a delegate into the SQLite open helper. First creation
 * builds the schema, each open enables foreign keys and starts change tracking, and a migration is
 * checked table by table against the expected columns, keys and foreign keys.
 * createInvalidationTracker names the tables whose writes are reported to observers. Each of the
 * three DAO getters creates its DAO lazily, once per database object, and hands that same instance
 * to every later caller.
 */
package lorriren.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import android.arch.persistence.room.util.TableInfo;
import lorriren.backup.ItemDao;
import lorriren.backup.ItemDaoImpl;
import lorriren.backup.TaskDao;
import lorriren.backup.TaskDaoImpl;
import lorriren.backup.TaskItemJoinDao;
import lorriren.backup.TaskItemJoinDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Checked by every method below; when PatchProxy reports a replacement for a method, the call
     * is forwarded to it and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Volatile so that the unlocked read in each getter sees a DAO only after it has been fully
     * constructed under the lock.
     */
    private volatile TaskDao taskDaoImpl;
    private volatile ItemDao itemDaoImpl;
    private volatile TaskItemJoinDao taskItemJoinDaoImpl;

    /**
     * Called by Room during initialization; the returned helper is what opens the database file.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, 1793, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class)) {
            return (SupportSQLiteOpenHelper) PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, 1793, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        }
        // The 8 is the schema version Room compares with the version stored in the file. The two
        // strings that close this delegate are schema identity hashes. The first is the value
        // createAllTables writes into room_master_table, which RoomOpenHelper checks on open to
        // catch a schema that changed without a version bump.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.isSupport(new Object[]{_db}, this, patchRedirect, false, 1799, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_db}, this, patchRedirect, false, 1799, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Each statement uses IF NOT EXISTS, so running it against a file that already has
                // the table leaves that table unchanged.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`mediaId` INTEGER NOT NULL, `state` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))");
                // The composite primary key allows each task and item pair only once. Deleting a
                // task or an item cascades to its join rows, but only because onOpen switches
                // foreign keys on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `task_item_join` (`taskId` TEXT NOT NULL, `mediaId` INTEGER NOT NULL, PRIMARY KEY(`taskId`, `mediaId`), FOREIGN KEY(`taskId`) REFERENCES `tasks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`mediaId`) REFERENCES `items`(`mediaId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps room_master_table at the single row 42, overwriting an
                // older hash instead of failing on the key.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dca54dc6347d2d7b5414d70e8e3b8edd\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.isSupport(new Object[]{_db}, this, patchRedirect, false, 1800, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_db}, this, patchRedirect, false, 1800, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Reached when destructive fallback applies, after which createAllTables rebuilds
                // the schema; room_master_table stays in place and its row is overwritten there.
                _db.execSQL("DROP TABLE IF EXISTS `tasks`");
                _db.execSQL("DROP TABLE IF EXISTS `items`");
                _db.execSQL("DROP TABLE IF EXISTS `task_item_join`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PatchProxy.isSupport(new Object[]{_db}, this, patchRedirect, false, 1801, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_db}, this, patchRedirect, false, 1801, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // mCallbacks holds the callbacks registered on the database builder and is null
                // when none were added; these run only when the file is first created.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                if (PatchProxy.isSupport(new Object[]{_db}, this, patchRedirect, false, 1802, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_db}, this, patchRedirect, false, 1802, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Records the opened connection in RoomDatabase before the tracker and the
                // callbacks use it.
                mDatabase = _db;
                // SQLite leaves foreign key enforcement off for each new connection, so without
                // this the CASCADE rules in task_item_join would not run.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the tables listed in
                // createInvalidationTracker.
                AppRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations. For each table, the expected shape is built by hand and
            // compared with what TableInfo.read finds in the file, and the first mismatch throws
            // IllegalStateException listing both. A migration that leaves a column type,
            // nullability, primary-key position or foreign key different therefore stops the open.
            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                if (PatchProxy.isSupport(new Object[]{_db}, this, patchRedirect, false, 1803, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_db}, this, patchRedirect, false, 1803, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                final HashMap<String, TableInfo.Column> _columnsTasks = new HashMap<String, TableInfo.Column>(3);
                // The last argument is the column's position in the primary key, with 0 for
                // columns outside it; here id is key column 1.
                _columnsTasks.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsTasks.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsTasks.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTasks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTasks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTasks = new TableInfo("tasks", _columnsTasks, _foreignKeysTasks, _indicesTasks);
                final TableInfo _existingTasks = TableInfo.read(_db, "tasks");
                if (!_infoTasks.equals(_existingTasks)) {
                    throw new IllegalStateException("Migration didn't properly handle tasks(lorriren.backup.Task).\n"
                            + " Expected:\n" + _infoTasks + "\n"
                            + " Found:\n" + _existingTasks);
                }
                final HashMap<String, TableInfo.Column> _columnsItems = new HashMap<String, TableInfo.Column>(3);
                _columnsItems.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 1));
                _columnsItems.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsItems.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoItems = new TableInfo("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final TableInfo _existingItems = TableInfo.read(_db, "items");
                if (!_infoItems.equals(_existingItems)) {
                    throw new IllegalStateException("Migration didn't properly handle items(lorriren.backup.Item).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                final HashMap<String, TableInfo.Column> _columnsTaskItemJoin = new HashMap<String, TableInfo.Column>(2);
                _columnsTaskItemJoin.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1));
                // mediaId is position 2, matching PRIMARY KEY(`taskId`, `mediaId`) in
                // createAllTables; swapping the positions would make validation fail.
                _columnsTaskItemJoin.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 2));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskItemJoin = new HashSet<TableInfo.ForeignKey>(2);
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, the local columns and the referenced columns, mirroring the table's ON
                // DELETE CASCADE and ON UPDATE NO ACTION.
                _foreignKeysTaskItemJoin.add(new TableInfo.ForeignKey("tasks", "CASCADE", "NO ACTION",
                        Arrays.asList("taskId"),
                        Arrays.asList("id")));
                _foreignKeysTaskItemJoin.add(new TableInfo.ForeignKey("items", "CASCADE", "NO ACTION",
                        Arrays.asList("mediaId"),
                        Arrays.asList("mediaId")));
                final HashSet<TableInfo.Index> _indicesTaskItemJoin = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskItemJoin = new TableInfo("task_item_join", _columnsTaskItemJoin, _foreignKeysTaskItemJoin, _indicesTaskItemJoin);
                final TableInfo _existingTaskItemJoin = TableInfo.read(_db, "task_item_join");
                if (!_infoTaskItemJoin.equals(_existingTaskItemJoin)) {
                    throw new IllegalStateException("Migration didn't properly handle task_item_join(lorriren.backup.TaskItemJoin).\n"
                            + " Expected:\n" + _infoTaskItemJoin + "\n"
                            + " Found:\n" + _existingTaskItemJoin);
                }
            }
        }, "dca54dc6347d2d7b5414d70e8e3b8edd", "78553da9e5680e5bf60c6a96a2e7aec5");
        // The open helper is registered as the SQLite callback, so create, upgrade and open events
        // for the file named in config reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        // The factory comes from config, so the database builder decides which SQLite open helper
        // implementation is used.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1794, new Class[0], InvalidationTracker.class)) {
            return (InvalidationTracker) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1794, new Class[0], InvalidationTracker.class);
        }
        // The names must match the tables created above; writes to any of them notify observers
        // registered with the tracker.
        return new InvalidationTracker(this, "tasks", "items", "task_item_join");
    }

    @Override
    public TaskDao taskDao() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1796, new Class[0], TaskDao.class)) {
            return (TaskDao) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1796, new Class[0], TaskDao.class);
        }
        // Double-checked locking: the unlocked read returns an existing DAO cheaply, and on a
        // first call the check is repeated under the lock. If two threads both see null here, the
        // first creates TaskDaoImpl, and the second finds it at the inner check and returns the
        // same object.
        if (taskDaoImpl != null) {
            return taskDaoImpl;
        } else {
            synchronized (this) {
                if (taskDaoImpl == null) {
                    taskDaoImpl = new TaskDaoImpl(this);
                }
                return taskDaoImpl;
            }
        }
    }

    @Override
    public ItemDao itemDao() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1797, new Class[0], ItemDao.class)) {
            return (ItemDao) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1797, new Class[0], ItemDao.class);
        }
        // Same double-checked pattern as taskDao, yielding one ItemDaoImpl per database object.
        if (itemDaoImpl != null) {
            return itemDaoImpl;
        } else {
            synchronized (this) {
                if (itemDaoImpl == null) {
                    itemDaoImpl = new ItemDaoImpl(this);
                }
                return itemDaoImpl;
            }
        }
    }

    @Override
    public TaskItemJoinDao taskItemJoinDao() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1798, new Class[0], TaskItemJoinDao.class)) {
            return (TaskItemJoinDao) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1798, new Class[0], TaskItemJoinDao.class);
        }
        // Same pattern again, for the join-table DAO.
        if (taskItemJoinDaoImpl != null) {
            return taskItemJoinDaoImpl;
        } else {
            synchronized (this) {
                if (taskItemJoinDaoImpl == null) {
                    taskItemJoinDaoImpl = new TaskItemJoinDaoImpl(this);
                }
                return taskItemJoinDaoImpl;
            }
        }
    }
}
