/*
 * Stores the invitations of each stream, at most one row per stream and mobile, in the
 * stream_invitation table. listByStreamId reads rows for a stream ordered by date_added and parses
 * them into Invitation objects. save performs an upsert: for each invitation, it checks whether
 * the (stream_id, mobile) row exists, then updates that row or inserts a new one. Deletes work
 * either by whole stream or by stream and mobile.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.data.Invitation;
import lorriren.model.util.CursorParser;

import java.util.List;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;

public final class StreamInvitationTable extends AbsTable {
    /**
     * Selects mobile, name and date_added in that order, and to() reads by those positions.
     */
    private static final CursorParser<Invitation> INVITATION_CURSOR_PARSER =
            new CursorParser<Invitation>() {
                @Override public String[] cols() {
                    return new String[] {
                            Contract.COL_MOBILE,
                            Contract.COL_NAME,
                            Contract.COL_DATE_ADDED,
                    };
                }

                @Override public Invitation to(Cursor c) {
                    // Index 1 is name and index 0 is mobile. date_added, at index 2, is selected
                    // but not read.
                    return new Invitation(c.getString(1), c.getString(0));
                }
            };

    /**
     * Only _id is selected for the existence check, since only the presence of a row matters.
     */
    private static final String[] COLS_ID = {
            "_id",
    };

    public StreamInvitationTable() {
        super(Contract.NAME);
    }

    public List<Invitation> listByStreamId(SQLiteDatabase db, long streamId) {
        Query query = Query.builder(Contract.COL_STREAM_ID, streamId).build();
        Cursor c = db.query(Contract.NAME, INVITATION_CURSOR_PARSER.cols(),
                query.where(), query.args(), null, null,
                Contract.COL_DATE_ADDED + " ASC");
        // The parser builds the list and closes the cursor itself, so callers get no open cursor
        // back.
        return INVITATION_CURSOR_PARSER.parseListAndCloseCursor(c);
    }

    public void deleteByStreamId(SQLiteDatabase db, long streamId) {
        Query query =
                Query.builder(Contract.COL_STREAM_ID, streamId).build();
        db.delete(Contract.NAME, query.where(), query.args());
    }

    public void deleteByStreamMobile(SQLiteDatabase db, long streamId, String mobile) {
        Query query =
                Query.builder(Contract.COL_STREAM_ID, streamId)
                        .and(Contract.COL_MOBILE, mobile)
                        .build();
        db.delete(Contract.NAME, query.where(), query.args());
    }

    /**
     * One ContentValues is reused across the loop. An empty list writes nothing, and a repeated
     * mobile in the list ends as one row holding its last name.
     */
    public void save(SQLiteDatabase db, long streamId, List<Invitation> invitations) {
        ContentValues values = new ContentValues();
        for (Invitation invitation : invitations) {
            toContentValues(streamId, invitation, values);
            if (exist(db, streamId, invitation.mobile)) {
                Query query = Query.builder(Contract.COL_STREAM_ID, streamId)
                        .and(Contract.COL_MOBILE, invitation.mobile)
                        .build();
                db.update(Contract.NAME, values, query.where(), query.args());
            } else {
                db.insert(Contract.NAME, null, values);
            }
        }
    }

    private boolean exist(SQLiteDatabase db, long streamId, String mobile) {
        Query query = Query.builder(Contract.COL_STREAM_ID, streamId)
                .and(Contract.COL_MOBILE, mobile)
                .build();
        return exist(db, COLS_ID, query);
    }

    private void toContentValues(long streamId, Invitation invitation, ContentValues values) {
        // Clearing first keeps values from the previous invitation out of this row. date_added is
        // not put, so it stays as stored on update and is NULL on insert.
        values.clear();

        values.put(Contract.COL_STREAM_ID, streamId);
        values.put(Contract.COL_MOBILE, invitation.mobile);
        values.put(Contract.COL_NAME, invitation.name);
    }

    static final class Contract extends AbsTableContract {
        public static final String NAME = "stream_invitation";

        public static final String COL_STREAM_ID = "stream_id";
        public static final String COL_MOBILE = "mobile";
        public static final String COL_NAME = "name";
        public static final String COL_DATE_ADDED = "date_added";

        @Override public String name() {
            return NAME;
        }

        @Override protected String[] cols() {
            return new String[] {
                    "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                    COL_STREAM_ID, "INTEGER",
                    COL_MOBILE, "TEXT NOT NULL",
                    COL_NAME, "TEXT",
                    COL_DATE_ADDED, "INTEGER",
            };
        }

        /**
         * With ON CONFLICT REPLACE, an insert for an existing (stream_id, mobile) pair replaces
         * the row instead of failing.
         */
        @Override protected String[] constraints() {
            return new String[] {
                    "UNIQUE(" + COL_STREAM_ID + ", " + COL_MOBILE + ") ON CONFLICT REPLACE"
            };
        }

        @Override protected String[] indexes() {
            return new String[] {
                    COL_STREAM_ID,
                    COL_MOBILE,
            };
        }
    }
}
