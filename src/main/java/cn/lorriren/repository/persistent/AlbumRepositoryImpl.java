/*
 * Reads and writes the Album rows of a space's DbAlbum table directly through the writable SQLite
 * handle of the SpaceDatabase's open helper, mapping columns by name to Album fields and back. All
 * readers go through query, which appends a WHERE clause and positional arguments to one SELECT.
 * Both writers build their row with values and run inside a Room transaction. getChange lets
 * callers watch the table's row count.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.asset.extra.AlbumDao;
import cn.lorriren.domain.core.entity.Album;
import io.reactivex.Flowable;

/**
 * The albums of a space in its DbAlbum table, one row an album id. Inserting an album again
 * replaces its row. The mainThread flag of the readers is the caller's note of where it runs;
 * the rows read are the same.
 */
public class AlbumRepositoryImpl implements AlbumDao {
    public static final String TABLE = "DbAlbum";

    public final SpaceDatabase db;

    public AlbumRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    /**
     * where must be empty or begin with a space, since it is appended straight after the table
     * name; each ? in it takes the matching entry of args in order. The cursor closes when the
     * block ends, even on a throw.
     */
    private List<Album> query(String where, Object[] args) {
        List<Album> albums = new ArrayList<>();
        try (Cursor c = sql().query("SELECT * FROM DbAlbum" + where, args)) {
            while (c.moveToNext()) {
                Album album = new Album();
                album.id = c.getLong(c.getColumnIndexOrThrow("id"));
                album.name = c.getString(c.getColumnIndexOrThrow("name"));
                album.type = c.getInt(c.getColumnIndexOrThrow("type"));
                album.coverMd5 = c.getString(c.getColumnIndexOrThrow("coverMd5"));
                album.createdAt = c.getLong(c.getColumnIndexOrThrow("createdAt"));
                album.lastModified = c.getLong(c.getColumnIndexOrThrow("lastModified"));
                album.ownerId = c.getLong(c.getColumnIndexOrThrow("ownerId"));
                // values stores deleted as 1 or 0, so any non-zero value reads back as true.
                album.deleted = c.getInt(c.getColumnIndexOrThrow("deleted")) != 0;
                albums.add(album);
            }
        }
        return albums;
    }

    private static ContentValues values(Album album) {
        ContentValues values = new ContentValues();
        values.put("id", album.id);
        values.put("name", album.name);
        values.put("type", album.type);
        values.put("coverMd5", album.coverMd5);
        values.put("createdAt", album.createdAt);
        values.put("lastModified", album.lastModified);
        values.put("ownerId", album.ownerId);
        values.put("deleted", album.deleted ? 1 : 0);
        return values;
    }

    @Override
    public Album get(long albumId) {
        List<Album> albums = query(" WHERE id = ?", new Object[]{albumId});
        // Returns the first row found, or null when no row has this id.
        return albums.isEmpty() ? null : albums.get(0);
    }

    @Override
    public List<Album> getAlbumsByIDs(List<Long> ids, boolean mainThread) {
        // An empty list returns a fresh empty list without touching the database.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        // One placeholder per id: three ids give " WHERE id IN (?,?,?)" with the ids bound in list
        // order. Ids with no row are simply absent from the result.
        return query(" WHERE id IN (" + String.join(",", Collections.nCopies(ids.size(), "?")) + ")", ids.toArray());
    }

    @Override
    public List<Album> getAll(boolean mainThread) {
        return query("", new Object[0]);
    }

    @Override
    public io.reactivex.Observable<Integer> getChange() {
        // Emits the row count on subscription and again whenever Room reports DbAlbum as changed;
        // the count is 0 if the query yields no row.
        return RxRoom.createFlowable(db, false, new String[]{TABLE}, () -> {
            try (Cursor c = sql().query("SELECT COUNT(*) FROM DbAlbum")) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }).toObservable();
    }

    @Override
    public void insert(List<Album> albums) {
        // A throw partway rolls back every insert of this call, because runInTransaction commits
        // only after the whole loop completes.
        db.runInTransaction(() -> {
            for (Album album : albums) {
                sql().insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values(album));
            }
        });
    }

    @Override
    public void insert(Album album) {
        insert(Collections.singletonList(album));
    }

    /** Writes the album over its row; an album with no row is not added. */
    @Override
    public void update(Album album) {
        db.runInTransaction(() -> {
            // Matches on album.id only. The returned row count is dropped, so the caller cannot
            // tell whether a row was written.
            sql().update(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values(album), "id = ?", new Object[]{album.id});
        });
    }
}
