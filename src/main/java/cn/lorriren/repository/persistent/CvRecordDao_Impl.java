/*
 * Implements CvRecordDao over Room for the DbCvRecord table. The constructor builds two reusable
 * statement adapters, one for INSERT OR REPLACE and one for an UPDATE keyed on assetId, whose bind
 * methods write the nine columns in the order the SQL lists them. Both insert overloads and update
 * run each write inside its own transaction, while query and queryBatch read rows through pooled
 * RoomSQLiteQuery statements and map them back into DbCvRecord objects. Booleans are stored as 0/1
 * integers and the nullable similarityRecognized as NULL, and every read reverses these mappings.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CvRecordDao_Impl extends CvRecordDao {
  /**
   * Database that all queries and transactions run against; both adapters below are bound to this
   * same instance.
   */
  public final RoomDatabase __db;

  /**
   * Shared by both insert overloads, so the same compiled INSERT statement is rebound for each
   * record instead of being rebuilt.
   */
  public final EntityInsertionAdapter<DbCvRecord> __insertionAdapterOfDbCvRecord;

  /**
   * Drives update; its WHERE clause matches on assetId, so a record whose assetId has no row
   * changes nothing.
   */
  public final EntityDeletionOrUpdateAdapter<DbCvRecord> __updateAdapterOfDbCvRecord;

  public CvRecordDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbCvRecord = new EntityInsertionAdapter<DbCvRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a key is deleted and replaced by the new values
        // rather than raising a constraint error.
        return "INSERT OR REPLACE INTO `DbCvRecord` (`assetId`,`isBitmapDecodeNull`,`isPorn`,`isSimilarity`,`cloudFaceVersion`,`cloudOcrVersion`,`localFaceVersion`,`localC1Version`,`similarityRecognized`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbCvRecord value) {
        // Index 1 is assetId; a null id is bound as SQL NULL because bindString does not accept
        // null.
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        final int _tmp;
        // Booleans become 1 or 0 since SQLite has no boolean type; the read paths turn any nonzero
        // value back into true.
        _tmp = value.isBitmapDecodeNull ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPorn ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSimilarity ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // The four version counters go in unchanged as longs at indices 5 to 8.
        stmt.bindLong(5, value.cloudFaceVersion);
        stmt.bindLong(6, value.cloudOcrVersion);
        stmt.bindLong(7, value.localFaceVersion);
        stmt.bindLong(8, value.localC1Version);
        final Integer _tmp_3;
        final Boolean _tmpSimilarityRecognized_1;
        // similarityRecognized is tri-state: null binds NULL at index 9, true binds 1 and false
        // binds 0, so the unset case survives a round trip.
        _tmpSimilarityRecognized_1 = value.similarityRecognized;
        if (_tmpSimilarityRecognized_1 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmpSimilarityRecognized_1 ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfDbCvRecord = new EntityDeletionOrUpdateAdapter<DbCvRecord>(__db) {
      @Override
      public String createQuery() {
        // Sets all nine columns, including assetId itself, and the tenth placeholder selects the
        // row by its current assetId.
        return "UPDATE OR REPLACE `DbCvRecord` SET `assetId` = ?,`isBitmapDecodeNull` = ?,`isPorn` = ?,`isSimilarity` = ?,`cloudFaceVersion` = ?,`cloudOcrVersion` = ?,`localFaceVersion` = ?,`localC1Version` = ?,`similarityRecognized` = ? WHERE `assetId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbCvRecord value) {
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        final int _tmp;
        _tmp = value.isBitmapDecodeNull ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPorn ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSimilarity ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.cloudFaceVersion);
        stmt.bindLong(6, value.cloudOcrVersion);
        stmt.bindLong(7, value.localFaceVersion);
        stmt.bindLong(8, value.localC1Version);
        final Integer _tmp_3;
        final Boolean _tmpSimilarityRecognized_1;
        _tmpSimilarityRecognized_1 = value.similarityRecognized;
        if (_tmpSimilarityRecognized_1 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmpSimilarityRecognized_1 ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        // Index 10 fills the WHERE placeholder with the same assetId as index 1, so the key column
        // is rewritten to its own value.
        if (value.assetId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.assetId);
        }
      }
    };
  }

  /**
   * Empty because every column maps to a primitive, a String or a Boolean that needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DbCvRecord record) {
    // Throws if called from inside a suspending transaction, since this method blocks on the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfDbCvRecord.insertAndReturnId(record);
      // Marking success before endTransaction commits; if insertAndReturnId throws, the finally
      // block ends the transaction unmarked and the write rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DbCvRecord query(final String assetId) {
    final String _sql = "SELECT * FROM DbCvRecord WHERE assetId = ?";
    final int _argCount = 1;
    // Acquires a pooled statement sized for one argument; the release in the finally block hands
    // it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null assetId binds NULL, and because assetId = NULL is never true in SQL the method then
    // returns null.
    if (assetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetId);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfIsBitmapDecodeNull = CursorUtil.getColumnIndexOrThrow(_cursor, "isBitmapDecodeNull");
      final int _cursorIndexOfIsPorn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPorn");
      final int _cursorIndexOfIsSimilarity = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimilarity");
      final int _cursorIndexOfCloudFaceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFaceVersion");
      final int _cursorIndexOfCloudOcrVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudOcrVersion");
      final int _cursorIndexOfLocalFaceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localFaceVersion");
      final int _cursorIndexOfLocalC1Version = CursorUtil.getColumnIndexOrThrow(_cursor, "localC1Version");
      final int _cursorIndexOfSimilarityRecognized = CursorUtil.getColumnIndexOrThrow(_cursor, "similarityRecognized");
      final DbCvRecord _result;
      // Only the first cursor row is mapped; with no matching row _result stays null and that is
      // what the caller gets.
      if(_cursor.moveToFirst()) {
        _result = new DbCvRecord();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _result.assetId = null;
        } else {
          _result.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBitmapDecodeNull);
        _result.isBitmapDecodeNull = _tmp != 0;
        _result.isPorn = _cursor.getInt(_cursorIndexOfIsPorn) != 0;
        _result.isSimilarity = _cursor.getInt(_cursorIndexOfIsSimilarity) != 0;
        _result.cloudFaceVersion = _cursor.getInt(_cursorIndexOfCloudFaceVersion);
        _result.cloudOcrVersion = _cursor.getInt(_cursorIndexOfCloudOcrVersion);
        _result.localFaceVersion = _cursor.getInt(_cursorIndexOfLocalFaceVersion);
        _result.localC1Version = _cursor.getInt(_cursorIndexOfLocalC1Version);
        final Boolean _tmpSimilarityRecognized;
        final Integer _tmp_1;
        // A NULL column stays null instead of going through getInt, which would return 0 and read
        // as false.
        if (_cursor.isNull(_cursorIndexOfSimilarityRecognized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimilarityRecognized);
        }
        if (_tmp_1 == null) {
          _tmpSimilarityRecognized = null;
        } else {
          _tmpSimilarityRecognized = _tmp_1 != 0;
        }
        _result.similarityRecognized = _tmpSimilarityRecognized;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbCvRecord> queryBatch(final List<String> assetIds) {
    // Builds the IN list at run time: for three ids the SQL ends in in (?,?,?), with one
    // placeholder per element.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM DbCvRecord WHERE assetId in (");
    final int _inputSize = assetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per list element, matching the placeholder count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in iteration order starting at index 1; null elements bind NULL and match no row.
    for (String _item : assetIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfIsBitmapDecodeNull = CursorUtil.getColumnIndexOrThrow(_cursor, "isBitmapDecodeNull");
      final int _cursorIndexOfIsPorn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPorn");
      final int _cursorIndexOfIsSimilarity = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimilarity");
      final int _cursorIndexOfCloudFaceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFaceVersion");
      final int _cursorIndexOfCloudOcrVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudOcrVersion");
      final int _cursorIndexOfLocalFaceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localFaceVersion");
      final int _cursorIndexOfLocalC1Version = CursorUtil.getColumnIndexOrThrow(_cursor, "localC1Version");
      final int _cursorIndexOfSimilarityRecognized = CursorUtil.getColumnIndexOrThrow(_cursor, "similarityRecognized");
      // Presized to the row count. Rows come back in SQLite's order, not the order of assetIds,
      // ids without a row are simply absent, and a repeated id still yields its row only once.
      final List<DbCvRecord> _result = new ArrayList<DbCvRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbCvRecord _item_1;
        _item_1 = new DbCvRecord();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item_1.assetId = null;
        } else {
          _item_1.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBitmapDecodeNull);
        _item_1.isBitmapDecodeNull = _tmp != 0;
        _item_1.isPorn = _cursor.getInt(_cursorIndexOfIsPorn) != 0;
        _item_1.isSimilarity = _cursor.getInt(_cursorIndexOfIsSimilarity) != 0;
        _item_1.cloudFaceVersion = _cursor.getInt(_cursorIndexOfCloudFaceVersion);
        _item_1.cloudOcrVersion = _cursor.getInt(_cursorIndexOfCloudOcrVersion);
        _item_1.localFaceVersion = _cursor.getInt(_cursorIndexOfLocalFaceVersion);
        _item_1.localC1Version = _cursor.getInt(_cursorIndexOfLocalC1Version);
        final Boolean _tmpSimilarityRecognized;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSimilarityRecognized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSimilarityRecognized);
        }
        if (_tmp_1 == null) {
          _tmpSimilarityRecognized = null;
        } else {
          _tmpSimilarityRecognized = _tmp_1 != 0;
        }
        _item_1.similarityRecognized = _tmpSimilarityRecognized;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final DbCvRecord info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record and runs the UPDATE; the affected-row count it returns is dropped,
      // so an update that matches no row still returns normally.
      __updateAdapterOfDbCvRecord.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<DbCvRecord> record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records go in under one transaction, so one failure rolls back the whole batch; the
      // row ids come back in the order of the input list.
      List<Long> _result = __insertionAdapterOfDbCvRecord.insertAndReturnIdsList(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
