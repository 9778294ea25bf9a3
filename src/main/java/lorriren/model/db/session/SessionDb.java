/*
 * Keeps one SQLite database per user id, opened lazily and shared through a synchronized getter,
 * and brings old files up to the current schema version. SessionDb holds the connection and
 * reopens it whenever it is missing or closed. Each open builds a fresh SessionDbOpenHelper, which
 * names the file from the uid and lists the table contracts for the base helper. When the stored
 * version is 4 or higher, onUpgrade replays upgradeTo once for each version above the stored one,
 * in ascending order, inside a single transaction. Because of that order, each step may rely on
 * tables made or renamed by earlier steps.
 */
package lorriren.model.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import solid.db.AbsDbOpenHelper;
import solid.db.TableContact;
import solid.infrastructure.AbsBean;
import solid.util.L;

public final class SessionDb extends AbsBean {
    private static final String TAG = SessionDb.class.getSimpleName();

    /**
     * Holds the application context taken in the constructor, so the database bean does not keep a
     * shorter-lived context such as an activity alive.
     */
    private final Context context;
    private final long uid;
    private final int version;
    private SQLiteDatabase db;

    public SessionDb(Context context, int version, long uid) {
        this.context = context.getApplicationContext();
        this.version = version;
        this.uid = uid;
    }

    @Override public void onDestroy() {
        close();
    }

    /**
     * Opens on first use, and again after close() or any other close, since an instance that is
     * not open counts as missing. Synchronized, so concurrent callers get the same instance and no
     * two helpers are opened at once.
     */
    public synchronized SQLiteDatabase getDb() {
        if (this.db == null || !this.db.isOpen()) {
            // A new helper is built on each reopen; getWritableDatabase creates the file or runs
            // onUpgrade as needed before returning.
            this.db = new SessionDbOpenHelper(context, version, uid).getWritableDatabase();
        }
        return this.db;
    }

    /**
     * Shares the lock with getDb, so a close cannot run in the middle of an open. The field is not
     * cleared, but the next getDb sees isOpen() false and reopens. Errors are logged and
     * swallowed, so onDestroy never throws from here.
     */
    public synchronized void close() {
        try {
            if (this.db != null && this.db.isOpen()) {
                this.db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "close db error: " + e.toString());
        }
    }

    static final class SessionDbOpenHelper extends AbsDbOpenHelper {

        private static final String TAG = SessionDbOpenHelper.class.getSimpleName();
        private Context context;

        /**
         * For example, uid 42 gives "user_42.db", so every user id maps to its own file.
         */
        private static String getDbName(long uid) {
            return "user_" + uid + ".db";
        }

        public SessionDbOpenHelper(Context context, int version, long uid) {
            super(context, getDbName(uid), version);
            this.context = context;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Stored versions below 4 are left entirely to the base helper's upgrade. From 4
            // upward, each step is run here.
            if (oldVersion < 4) {
                super.onUpgrade(db, oldVersion, newVersion);
            } else {
                // apply each version's migration in turn, all in one transaction
                try {
                    // Worked example: with oldVersion 10 and newVersion 13, the loop calls
                    // upgradeTo with 11, then 12, then 13. If any statement throws,
                    // setTransactionSuccessful is skipped, and endTransaction in finally rolls
                    // back every step, leaving the file at its old schema.
                    db.beginTransaction();
                    while (oldVersion < newVersion) {
                        oldVersion++;
                        // The check skips building the log string when logging is off.
                        if (L.enable()) {
                            L.i(TAG, "upgrade db " + getName() + " to " + oldVersion);
                        }
                        upgradeTo(db, oldVersion);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }

        @Override
        protected TableContact[] getTables() {
            return new TableContact[] {
                    new DirContract(),
                    new TagTable.Contract(),
                    new LocalMediaTable.Contract(),
                    new LocalMediaTagTable.Contract(),
                    new CloudMediaContract(),
                    new CloudMediaTagContract(),
                    new StreamTable$Contract(),
                    new StreamLocalMediaTable.Contract(),
                    new StreamMediaTable.Contract(),
                    new StreamMemberTable.Contract(),
                    new StreamInvitationTable.Contract(),
                    new StreamSocialTable$Contract(),
                    new RecyclerMediaTable.Contract(),
                    new UserTable.Contract(),
            };
        }

        /**
         * Applies only the changes for the single target version given. Versions with no branch,
         * such as 15, 16, 26 and 32, change nothing, so passing through them is a no-op.
         */
        private void upgradeTo(SQLiteDatabase db, int version) {
            if (version == 5) {
                db.execSQL("ALTER TABLE media ADD COLUMN thumb_fid TEXT");
                db.execSQL("ALTER TABLE stream_media ADD COLUMN thumb_fid TEXT");
            } else if (version == 6) {
                // SQLite needs a default when ADD COLUMN declares NOT NULL, and existing rows take
                // that 0. Columns added without a default, such as thumb_fid, are NULL in old
                // rows.
                db.execSQL("ALTER TABLE media ADD COLUMN sync_priority INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_media_sync_priority ON media (sync_priority)");
            } else if (version == 7) {
                db.execSQL("ALTER TABLE media ADD COLUMN duration INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE stream_media ADD COLUMN duration INTEGER NOT NULL DEFAULT 0");
            } else if (version == 8) {
                db.execSQL("ALTER TABLE stream_comment ADD COLUMN reply_activity_id TEXT");
                db.execSQL("ALTER TABLE stream_comment ADD COLUMN reply_user_id INTEGER NOT NULL DEFAULT 0");
            } else if (version == 9) {
                // Creates the tag table and its media link table. UNIQUE with ON CONFLICT REPLACE
                // means inserting an existing (media_id, tag_id) pair deletes the old row and
                // inserts a new one, with a new _id.
                db.execSQL("CREATE TABLE tag (id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name TEXT)");

                db.execSQL("CREATE TABLE media_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER NOT NULL, "
                        + "tag_id INTEGER NOT NULL, UNIQUE(media_id, tag_id) ON CONFLICT REPLACE)");

                db.execSQL("CREATE INDEX idx_media_tag_media_id ON media_tag(media_id)");
                db.execSQL("CREATE INDEX idx_media_tag_tag_id ON media_tag(tag_id)");
            } else if (version == 10) {
                db.execSQL("ALTER TABLE media ADD COLUMN quality_score INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE media ADD COLUMN sim_class INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE stream_media ADD COLUMN quality_score INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE stream_media ADD COLUMN sim_class INTEGER NOT NULL DEFAULT 0");
            } else if (version == 11) {
                db.execSQL("ALTER TABLE tag ADD COLUMN display_name TEXT");
                // Every tag row is removed once display_name exists, so no old row is left with
                // that column NULL.
                db.execSQL("DELETE FROM tag");
            } else if (version == 12) {
                // SQLite's ALTER TABLE cannot rename columns, so media is rebuilt: a new table is
                // created with the new column names, rows are copied, and the old table is dropped
                // and replaced.
                db.execSQL("CREATE TABLE new_media (id INTEGER PRIMARY KEY, md5 TEXT, "
                        + "generated_at INTEGER NOT NULL DEFAULT 0, local_id INTEGER NOT NULL DEFAULT 0, "
                        + "local_path TEXT, sync_state INTEGER NOT NULL DEFAULT 0, "
                        + "sync_priority INTEGER NOT NULL DEFAULT 0, fail_type INTEGER NOT NULL DEFAULT 0, "
                        + "fail_info TEXT, source_path TEXT, created_at INTEGER NOT NULL DEFAULT 0, "
                        + "size INTEGER NOT NULL DEFAULT 0, format TEXT, original_fid TEXT, preview_fid TEXT, "
                        + "thumb_fid TEXT, taken_at INTEGER NOT NULL DEFAULT 0, latitude REAL NOT NULL DEFAULT 0, "
                        + "longitude REAL NOT NULL DEFAULT 0, location TEXT, description TEXT, "
                        + "duration INTEGER NOT NULL DEFAULT 0, quality_score INTEGER NOT NULL DEFAULT 0, "
                        + "sim_class INTEGER NOT NULL DEFAULT 0)");

                // The copy maps date_taken into both generated_at and taken_at, mp_id to local_id,
                // path to local_path, date_added to created_at, and fid to original_fid.
                // source_path is not in the list, so it is NULL for every copied row.
                db.execSQL("INSERT INTO new_media(id, md5, generated_at, local_id, local_path, sync_state, "
                        + "sync_priority, fail_type, fail_info, created_at, size, format, taken_at, latitude, "
                        + "longitude, location, description, duration, original_fid, preview_fid, thumb_fid, "
                        + "quality_score, sim_class) SELECT id, md5, date_taken, mp_id, path, sync_state, "
                        + "sync_priority, fail_type, fail_info, date_added, size, format, date_taken, latitude, "
                        + "longitude, location, description, duration, fid, preview_fid, thumb_fid, "
                        + "quality_score, sim_class FROM media");

                // Dropping the old table also drops its indexes, which is why
                // idx_media_sync_priority from version 6 is created again below on the renamed
                // table.
                db.execSQL("DROP TABLE IF EXISTS media");
                db.execSQL("ALTER TABLE new_media RENAME TO media");
                db.execSQL("CREATE INDEX idx_media_local_id ON media(local_id)");
                db.execSQL("CREATE INDEX idx_media_md5 ON media(md5)");
                db.execSQL("CREATE INDEX idx_media_sync_state ON media(sync_state)");
                db.execSQL("CREATE INDEX idx_media_sync_priority ON media(sync_priority)");
                db.execSQL("CREATE INDEX idx_media_generated_at ON media(generated_at)");
            } else if (version == 13) {
                // Same rebuild pattern for stream_media. Rows get new AUTOINCREMENT _id values,
                // and creator and new fall back to 0 because the copy leaves them out.
                db.execSQL("CREATE TABLE new_stream_media (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "stream_id INTEGER NOT NULL, creator INTEGER NOT NULL DEFAULT 0, "
                        + "new INTEGER NOT NULL DEFAULT 0, media_id INTEGER NOT NULL, md5 TEXT, "
                        + "generated_at INTEGER NOT NULL DEFAULT 0, owner INTEGER NOT NULL DEFAULT 0, "
                        + "local_id INTEGER NOT NULL DEFAULT 0, local_path TEXT, source_path TEXT, "
                        + "created_at INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0, format TEXT, "
                        + "original_fid TEXT, preview_fid TEXT, thumb_fid TEXT, taken_at INTEGER NOT NULL DEFAULT 0, "
                        + "latitude REAL NOT NULL DEFAULT 0, longitude REAL NOT NULL DEFAULT 0, location TEXT, "
                        + "description TEXT, duration INTEGER NOT NULL DEFAULT 0, "
                        + "quality_score INTEGER NOT NULL DEFAULT 0, sim_class INTEGER NOT NULL DEFAULT 0, "
                        + "UNIQUE(stream_id, media_id) ON CONFLICT REPLACE)");

                db.execSQL("INSERT INTO new_stream_media(stream_id, media_id, md5, generated_at, owner, "
                        + "local_id, local_path, created_at, size, format, original_fid, preview_fid, thumb_fid, "
                        + "taken_at, latitude, longitude, location, description, duration, quality_score, "
                        + "sim_class) SELECT stream_id, media_id, md5, date_taken, owner, mp_id, path, "
                        + "date_added, size, format, fid, preview_fid, thumb_fid, date_taken, latitude, "
                        + "longitude, location, description, duration, quality_score, sim_class FROM stream_media");

                db.execSQL("DROP TABLE IF EXISTS stream_media");
                db.execSQL("ALTER TABLE new_stream_media RENAME TO stream_media");
                db.execSQL("CREATE INDEX idx_stream_media_stream_id ON stream_media(stream_id)");
                db.execSQL("CREATE INDEX idx_stream_media_media_id ON stream_media(media_id)");
                db.execSQL("CREATE INDEX idx_stream_media_generated_at ON stream_media(generated_at)");
                db.execSQL("CREATE INDEX idx_stream_media_md5 ON stream_media(md5)");
                db.execSQL("CREATE INDEX idx_stream_media_local_id ON stream_media(local_id)");
                db.execSQL("CREATE INDEX idx_stream_media_new ON stream_media(new)");
            } else if (version == 14) {
                // Splits media into local_media and cloud_media. Both are created empty, and
                // nothing is copied from media before it is dropped just below.
                db.execSQL("CREATE TABLE local_media (local_id INTEGER PRIMARY KEY, local_path TEXT, md5 TEXT, "
                        + "generated_at INTEGER NOT NULL DEFAULT 0, sync_state INTEGER NOT NULL DEFAULT 0, "
                        + "sync_priority INTEGER NOT NULL DEFAULT 0, fail_type INTEGER NOT NULL DEFAULT 0, "
                        + "fail_info TEXT, source_path TEXT, created_at INTEGER NOT NULL DEFAULT 0, "
                        + "size INTEGER NOT NULL DEFAULT 0, format TEXT, taken_at INTEGER NOT NULL DEFAULT 0, "
                        + "latitude REAL NOT NULL DEFAULT 0, longitude REAL NOT NULL DEFAULT 0, location TEXT, "
                        + "description TEXT, duration INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE INDEX idx_local_media_md5 ON local_media(md5)");
                db.execSQL("CREATE INDEX idx_local_media_generated_at ON local_media(generated_at)");
                db.execSQL("CREATE INDEX idx_local_media_sync_state ON local_media(sync_state)");
                db.execSQL("CREATE INDEX idx_local_media_sync_priority ON local_media(sync_priority)");

                db.execSQL("DROP TABLE IF EXISTS media");
                db.execSQL("CREATE TABLE cloud_media (id INTEGER PRIMARY KEY, md5 TEXT, "
                        + "generated_at INTEGER NOT NULL DEFAULT 0, source_path TEXT, "
                        + "created_at INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0, format TEXT, "
                        + "original_fid TEXT, preview_fid TEXT, thumb_fid TEXT, taken_at INTEGER NOT NULL DEFAULT 0, "
                        + "latitude REAL NOT NULL DEFAULT 0, longitude REAL NOT NULL DEFAULT 0, location TEXT, "
                        + "description TEXT, duration INTEGER NOT NULL DEFAULT 0, "
                        + "quality_score INTEGER NOT NULL DEFAULT 0, sim_class INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE INDEX idx_cloud_media_md5 ON cloud_media(md5)");
                db.execSQL("CREATE INDEX idx_cloud_media_quality_score ON cloud_media(quality_score)");
                db.execSQL("CREATE INDEX idx_cloud_media_generated_at ON cloud_media(generated_at)");

                // The version 9 link table keeps its rows and indexes under the new name
                // cloud_media_tag.
                db.execSQL("ALTER TABLE media_tag RENAME TO cloud_media_tag");
            } else if (version == 17) {
                // Creates the stream social table from its current contract rather than fixed SQL,
                // then drops the three tables it replaces.
                new StreamSocialTable$Contract().create(db);
                db.execSQL("DROP TABLE IF EXISTS stream_comment");
                db.execSQL("DROP TABLE IF EXISTS stream_like");
                db.execSQL("DROP TABLE IF EXISTS stream_oplog");
            } else if (version == 18) {
                db.execSQL("ALTER TABLE stream ADD COLUMN favorite INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_stream_favorite ON stream(favorite)");
                // Streams that existed before this step become favorites. Rows inserted later get
                // the column default of 0.
                db.execSQL("UPDATE stream SET favorite=1");
            } else if (version == 19) {
                db.execSQL("ALTER TABLE stream_member ADD COLUMN screen_name TEXT");
            } else if (version == 20) {
                db.execSQL("ALTER TABLE stream ADD COLUMN pin INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_stream_pin ON stream(pin)");
            } else if (version == 21) {
                db.execSQL("ALTER TABLE stream ADD COLUMN nstream TEXT");
            } else if (version == 22) {
                // Unlike most added columns, gender allows NULL, so later writes may store NULL
                // even though old rows read 0.
                db.execSQL("ALTER TABLE stream_member ADD COLUMN gender INTEGER DEFAULT 0");
                db.execSQL("CREATE TABLE recycler_media (local_id INTEGER PRIMARY KEY, local_path TEXT, md5 TEXT, "
                        + "generated_at INTEGER NOT NULL DEFAULT 0, sync_state INTEGER NOT NULL DEFAULT 0, "
                        + "sync_priority INTEGER NOT NULL DEFAULT 0, fail_type INTEGER NOT NULL DEFAULT 0, "
                        + "fail_info TEXT, source_path TEXT, created_at INTEGER NOT NULL DEFAULT 0, "
                        + "size INTEGER NOT NULL DEFAULT 0, format TEXT, taken_at INTEGER NOT NULL DEFAULT 0, "
                        + "latitude REAL NOT NULL DEFAULT 0, longitude REAL NOT NULL DEFAULT 0, location TEXT, "
                        + "description TEXT, duration INTEGER NOT NULL DEFAULT 0)");
            } else if (version == 23) {
                db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, name_pinyin TEXT, "
                        + "screen_name TEXT, screen_name_pinyin TEXT, avatar_fid TEXT, "
                        + "gender INTEGER NOT NULL DEFAULT 0, is_contact INTEGER NOT NULL DEFAULT 0, "
                        + "access_time INTEGER NOT NULL DEFAULT 0)");
            } else if (version == 24) {
                db.execSQL("ALTER TABLE local_media ADD COLUMN secret INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE local_media ADD COLUMN original_local_path TEXT");
                db.execSQL("CREATE INDEX idx_local_media_secret ON local_media(secret)");

                db.execSQL("ALTER TABLE recycler_media ADD COLUMN secret INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE recycler_media ADD COLUMN original_local_path TEXT");
                db.execSQL("CREATE INDEX idx_recycler_media_secret ON recycler_media(secret)");

                db.execSQL("ALTER TABLE cloud_media ADD COLUMN secret INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_cloud_media_secret ON cloud_media(secret)");

                db.execSQL("ALTER TABLE stream ADD COLUMN secret INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_stream_secret ON stream(secret)");
            } else if (version == 25) {
                db.execSQL("ALTER TABLE stream ADD COLUMN cover BLOB");

                db.execSQL("ALTER TABLE stream ADD COLUMN media_count INTEGER NOT NULL DEFAULT 0");
            } else if (version == 27) {
                db.execSQL("ALTER TABLE stream ADD COLUMN share_reminded INTEGER NOT NULL DEFAULT 0");
            } else if (version == 28) {
                db.execSQL("ALTER TABLE stream ADD COLUMN sort_by INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE stream_media ADD COLUMN posted_at INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_stream_media_posted_at ON stream_media(posted_at)");
            } else if (version == 29) {
                db.execSQL("ALTER TABLE stream ADD COLUMN date_created INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_stream_date_created ON stream(date_created)");
            } else if (version == 30) {
                db.execSQL("ALTER TABLE stream ADD COLUMN from_time INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE stream ADD COLUMN to_time INTEGER NOT NULL DEFAULT 0");
            } else if (version == 31) {
                db.execSQL("CREATE INDEX idx_cloud_media_size ON cloud_media(size)");
            } else if (version == 33) {
                db.execSQL("ALTER TABLE local_media ADD COLUMN cv_id INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE TABLE local_media_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "local_id INTEGER NOT NULL, tag_id INTEGER NOT NULL, "
                        + "UNIQUE(local_id, tag_id) ON CONFLICT REPLACE)");

                db.execSQL("CREATE INDEX idx_local_media_tag_local_id ON local_media_tag(local_id)");
                db.execSQL("CREATE INDEX idx_local_media_tag_tag_id ON local_media_tag(tag_id)");
            } else if (version == 34) {
                // Removes cloud rows that have no original file id, whether NULL or empty.
                db.execSQL("DELETE FROM cloud_media WHERE original_fid IS NULL OR original_fid = ''");

                // Moves local rows with sync_state 1 or 3 back to 0. Other states are left as they
                // are.
                db.execSQL("UPDATE local_media SET sync_state = 0 WHERE sync_state = 1 OR sync_state = 3");

                db.execSQL("CREATE TABLE stream_local_media (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "stream_id INTEGER NOT NULL, local_media_id INTEGER NOT NULL, "
                        + "UNIQUE(stream_id, local_media_id) ON CONFLICT REPLACE)");

                db.execSQL("CREATE INDEX idx_stream_local_media_stream_id ON stream_local_media(stream_id)");
                db.execSQL("CREATE INDEX idx_stream_local_media_local_media_id ON stream_local_media(local_media_id)");
            } else if (version == 35) {
                db.execSQL("ALTER TABLE stream ADD COLUMN dirty INTEGER NOT NULL DEFAULT 0");
                db.execSQL("CREATE INDEX idx_stream_dirty ON stream(dirty)");
            } else if (version == 36) {
                // The final steps only add columns, so they can follow version 35 in any order
                // within their own step.
                db.execSQL("ALTER TABLE cloud_media ADD COLUMN token TEXT");
                db.execSQL("ALTER TABLE stream_media ADD COLUMN token TEXT");
            } else if (version == 37) {
                db.execSQL("ALTER TABLE stream ADD COLUMN update_prev TEXT");
            }
        }
    }
}
