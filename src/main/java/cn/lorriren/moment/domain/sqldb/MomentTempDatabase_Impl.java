/*
 * Builds the in-memory moment database by hand on top of Room. createOpenHelper supplies the SQL
 * that creates and drops both tables, plus a schema check. createInvalidationTracker names the two
 * tables for change tracking. Each DAO getter creates its DAO on first use and then keeps
 * returning it. The MomentAsset columns after the first ten come from MomentAssetDaoImpl.COLUMNS,
 * so the table's shape follows that array.
 */
package cn.lorriren.moment.domain.sqldb;

import java.util.HashMap;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.moment.data.AssetMomentDao;
import app.moment.data.AssetMomentDaoImpl;
import app.moment.data.MomentAssetDao;
import app.moment.data.MomentAssetDaoImpl;

/**
 * The moment working database at version 1, written the way SpaceDatabase_Impl is.
 */
public final class MomentTempDatabase_Impl extends MomentTempDatabase {
    private volatile MomentAssetDao momentAssetDao;
    private volatile AssetMomentDao assetMomentDao;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase db) {
                StringBuilder tags = new StringBuilder();
                // Starts at index 10 because ten columns are spelled out in the statement below;
                // each further entry becomes a NOT NULL integer column. For example, a COLUMNS of
                // length 12 adds two columns.
                for (int i = 10; i < MomentAssetDaoImpl.COLUMNS.length; i++) {
                    tags.append(", `").append(MomentAssetDaoImpl.COLUMNS[i]).append("` INTEGER NOT NULL");
                }
                // The extra columns are spliced in before the PRIMARY KEY clause, which keeps the
                // closing parenthesis in the right place.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MomentAsset` (`localId` TEXT NOT NULL, `mime` TEXT, `dateTime` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `totalScore` REAL NOT NULL, `isMySelf` INTEGER NOT NULL"
                        + tags + ", PRIMARY KEY(`localId`))");
                // The key is composite, so each asset holds at most one row per person.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AssetPeople` (`assetId` TEXT NOT NULL, `personId` INTEGER NOT NULL, `personName` TEXT, `imageUrl` TEXT, PRIMARY KEY(`assetId`, `personId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same hash string that is passed to the helper below, so the identity
                // check on open matches.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1c7e0b9a4f4e2c8b3a6f1d0e9c7b21')");
            }

            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `MomentAsset`");
                db.execSQL("DROP TABLE IF EXISTS `AssetPeople`");
            }

            public void onCreate(SupportSQLiteDatabase db) {
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database and starts change tracking on it; both are done only
                // once the database is open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Always reports the schema as valid; no column is compared.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d1c7e0b9a4f4e2c8b3a6f1d0e9c7b21", "5d1c7e0b9a4f4e2c8b3a6f1d0e9c7b21");
        // With the null name that Room's in-memory builder gives, the helper opens a database in
        // memory rather than a file.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build());
    }

    public InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; only these two tables are tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "MomentAsset", "AssetPeople");
    }

    /**
     * Deletes the rows but keeps both tables and their columns.
     */
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `MomentAsset`");
        db.execSQL("DELETE FROM `AssetPeople`");
    }

    /**
     * Both synchronized and volatile: the first call creates the DAO, and every later call returns
     * that same instance.
     */
    public synchronized MomentAssetDao momentAssetDao() {
        if (momentAssetDao == null) {
            momentAssetDao = new MomentAssetDaoImpl(this);
        }
        return momentAssetDao;
    }

    public synchronized AssetMomentDao assetMomentDao() {
        if (assetMomentDao == null) {
            assetMomentDao = new AssetMomentDaoImpl(this);
        }
        return assetMomentDao;
    }
}
