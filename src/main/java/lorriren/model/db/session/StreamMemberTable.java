/*
 * Caches stream members as user rows keyed by the pair (stream_id, user_id) and turns them back
 * into User objects through a positional parser. list returns distinct user rows across all
 * streams, sorted by name with Android's LOCALIZED collation. listByStreamId returns one stream's
 * members by date_added descending, and findByUid looks a user up by id without regard to stream.
 * save upserts each user with an existence check followed by an update or an insert.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.data.User;
import lorriren.model.util.CursorParser;

import java.util.List;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;

import static lorriren.model.db.session.StreamMemberTable.Contract.*;

public final class StreamMemberTable extends AbsTable {

    private static final
    CursorParser<User> USER_CURSOR_PARSER = new CursorParser<User>() {
        // cols() order must match the reads in to(), which advance by position.
        @Override
        public String[] cols() {
            return new String[]{
                    COL_USER_ID,
                    COL_NAME,
                    COL_SCREEN_NAME,
                    COL_AVATAR_FID,
                    COL_DATE_ADDED,
                    COL_GENDER,
            };
        }

        @Override
        public User to(Cursor c) {
            int col = 0;
            final long id = c.getLong(col++);
            final User user = new User(id);
            user.name = c.getString(col++);
            user.screenName = c.getString(col++);
            user.avatarFid = c.getString(col++);
            // date_added is selected to keep later positions aligned but is not stored on the
            // User.
            col++; // date_added is not read
            user.gender = c.getInt(col++);
            return user;
        }
    };

    /**
     * Minimal projection passed to the inherited exist check.
     */
    private static final String[] COLS_ID = new String[]{
            "_id",
    };

    public StreamMemberTable() {
        super(NAME);
    }

    static final class Contract extends AbsTableContract {
        public static final String COL_AVATAR_FID = "avatar_fid";
        public static final String COL_DATE_ADDED = "date_added";
        public static final String COL_GENDER = "gender";
        public static final String COL_NAME = "name";
        public static final String COL_SCREEN_NAME = "screen_name";
        public static final String COL_STREAM_ID = "stream_id";
        public static final String COL_USER_ID = "user_id";
        public static final String NAME = "stream_member";

        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            return new String[]{
                    "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                    COL_STREAM_ID, "INTEGER",
                    COL_USER_ID, "INTEGER",
                    COL_NAME, "TEXT",
                    COL_SCREEN_NAME, "TEXT",
                    COL_AVATAR_FID, "TEXT",
                    COL_DATE_ADDED, "INTEGER",
                    COL_GENDER, "INTEGER DEFAULT 0",
            };
        }

        /**
         * Inserting an existing (stream, user) pair replaces the old row; save avoids this for
         * known pairs by updating instead.
         */
        @Override
        protected String[] constraints() {
            return new String[]{
                    "UNIQUE("
                            + COL_STREAM_ID
                            + ", "
                            + COL_USER_ID
                            + ") ON CONFLICT REPLACE"
            };
        }

        @Override
        protected String[] indexes() {
            return new String[]{
                    COL_STREAM_ID,
                    COL_USER_ID,
            };
        }
    }

    public List<User> list(SQLiteDatabase db) {

        // DISTINCT over a projection without stream_id, so a user cached identically in several
        // streams appears once; differing cached values yield separate rows. The empty limit
        // string adds no LIMIT clause.
        final Cursor cursor = db.query(true, NAME, USER_CURSOR_PARSER.cols(), null, null, null,
                        null, COL_NAME + " COLLATE LOCALIZED ASC", "");

        return USER_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    public List<User> listByStreamId(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        final Cursor cursor = db.query(NAME, USER_CURSOR_PARSER.cols(), query.where(),
                query.args(), null, null, COL_DATE_ADDED + " DESC");

        final List<User> result = USER_CURSOR_PARSER.parseListAndCloseCursor(cursor);
        return result;
    }

    /**
     * Not filtered by stream and not ordered, so when the user belongs to several streams, any one
     * of their rows may be returned.
     */
    public User findByUid(SQLiteDatabase db, long id) {
        final Query query = Query.builder(COL_USER_ID, id).build();
        final Cursor cursor = db.query(NAME, USER_CURSOR_PARSER.cols(), query.where(),
                query.args(), null, null, null, "1");
        final User u = USER_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
        return u;
    }

    public void deleteByStreamId(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        db.delete(NAME, query.where(), query.args());
    }

    public void deleteByStreamUserId(SQLiteDatabase db, long streamId, long userId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_USER_ID, userId)
                .build();
        db.delete(NAME, query.where(), query.args());
    }

    /**
     * users must not be null, since the for-each loop dereferences it; an empty list changes
     * nothing. Members already stored for the stream but missing from the list are kept.
     */
    public void save(SQLiteDatabase db, long streamId, List<User> users) {
        ContentValues cv = new ContentValues();
        for (User user : users) {
            toContentValues(streamId, user, cv);
            // Updating an existing pair keeps its _id and date_added, whereas an insert would let
            // the REPLACE constraint drop the old row and its values.
            if (exist(db, streamId, user.id)) {
                final Query query = Query.builder(COL_STREAM_ID, streamId)
                        .and(COL_USER_ID, user.id)
                        .build();
                db.update(NAME, cv, query.where(), query.args());
            } else {
                db.insert(NAME, null, cv);
            }
        }
    }

    private boolean exist(SQLiteDatabase db, long streamId, long userId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).and(COL_USER_ID, userId).build();
        return exist(db, COLS_ID, query);
    }

    /**
     * Cleared because save reuses one ContentValues for every user.
     */
    private void toContentValues(long streamId, User user, ContentValues cv) {
        cv.clear();
        cv.put(COL_STREAM_ID, streamId);
        cv.put(COL_USER_ID, user.id);
        // Stores getShowName() in the name column, so a user read back through to() carries that
        // display name in user.name.
        cv.put(COL_NAME, user.getShowName());
        cv.put(COL_SCREEN_NAME, user.screenName);
        cv.put(COL_AVATAR_FID, user.avatarFid);
        cv.put(COL_GENDER, user.gender);
    }
}
