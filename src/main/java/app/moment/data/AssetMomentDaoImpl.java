/*
 * Writes AssetPeople rows through Room. The insertion adapter holds one INSERT OR REPLACE
 * statement and binds each row to it, and insert runs the whole list inside a single transaction.
 */
package app.moment.data;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.moment.importer.AssetPeople;

/**
 * Stores AssetPeople rows keyed by asset and person.
 */
public final class AssetMomentDaoImpl extends AssetMomentDao {
    public final RoomDatabase db;
    public final SharedSQLiteStatement deleteAllStatement;
    private final EntityInsertionAdapter<AssetPeople> insertionAdapter;

    public AssetMomentDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<AssetPeople>(db) {
            public String createQuery() {
                // A row that clashes with a stored key replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `AssetPeople` (`assetId`,`personId`,`personName`,`imageUrl`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, AssetPeople value) {
                // The four values are bound in the column order of the query's placeholders.
                MomentAssetDaoImpl.bindAll(stmt, new Object[]{value.assetId, value.personId, value.personName, value.imageUrl});
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            public String createQuery() {
                return "DELETE FROM AssetPeople";
            }
        };
    }

    @Override
    public void insert(List<AssetPeople> assetPeoples) {
        // Room refuses this blocking call inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(assetPeoples);
            // If any row throws before this is reached, endTransaction rolls back and none of the
            // list is stored.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
