/*
 * Persists User records in a SQLite table and maps rows back to User objects, including a contact
 * flag and two pinyin arrays that are flattened into single text columns. Reads pick rows by id,
 * by a list of ids or by the contact flag, project the nine columns from USER_CURSOR_PARSER and
 * let it build the result and close the cursor. Writes upsert by id after an existence check, and
 * they differ in how they treat the contact flag: saveUsers leaves it alone, saveContacts writes
 * it, removeContacts only clears it. pinyinArrayToString and pinyinStringToArray encode and decode
 * the pinyin columns around PINYIN_SEPARATOR.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import lorriren.model.data.User;
import lorriren.model.util.CursorParser;

import java.util.List;
import java.util.regex.Pattern;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;

public class UserTable extends AbsTable {
    /**
     * Joins pinyin items within one column; an item that itself contains this sequence would be
     * split apart when read back.
     */
    private static final String PINYIN_SEPARATOR = "#%$^";
    private static final String[] COLS_ID = new String[] {UserTable.Contract.COL_ID};
    /**
     * Reads columns by position, so the indexes 0 to 8 in to() must stay in the same order as
     * cols(); isContact is true only when the stored value is exactly 1.
     */
    private static final CursorParser<User> USER_CURSOR_PARSER = new CursorParser<User>() {
        @Override
        public String[] cols() {
            return new String[] {
                    UserTable.Contract.COL_ID,
                    UserTable.Contract.COL_NAME,
                    UserTable.Contract.COL_NAME_PINYIN,
                    UserTable.Contract.COL_SCREEN_NAME,
                    UserTable.Contract.COL_SCREEN_NAME_PINYIN,
                    UserTable.Contract.COL_AVATAR_FID,
                    UserTable.Contract.COL_IS_CONTACT,
                    UserTable.Contract.COL_GENDER,
                    UserTable.Contract.COL_ACCESS_TIME,
            };
        }

        @Override
        public User to(Cursor cursor) {
            User user = new User(cursor.getLong(0));
            user.name = cursor.getString(1);
            user.namePinyin = pinyinStringToArray(cursor.getString(2));
            user.screenName = cursor.getString(3);
            user.screenNamePinyin = pinyinStringToArray(cursor.getString(4));
            user.avatarFid = cursor.getString(5);
            user.isContact = cursor.getInt(6) == 1;
            user.gender = cursor.getInt(7);
            user.accessTime = cursor.getLong(8);
            return user;
        }
    };

    /**
     * Puts the separator only between items, so {"zhang","san"} becomes "zhang#%$^san" and {"li"}
     * becomes "li"; a null or empty array gives the empty string.
     */
    private static String pinyinArrayToString(String[] array) {
        String dst = "";
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                dst += array[i];
                if (i != array.length - 1) {
                    dst += PINYIN_SEPARATOR;
                }
            }
        }
        return dst;
    }

    /**
     * Reverses pinyinArrayToString: "zhang#%$^san" yields {"zhang","san"}, while null or "" yields
     * null, so an empty array written earlier reads back as null. Because String.split drops
     * trailing empty strings, empty items at the end of an array are lost on the round trip.
     */
    static String[] pinyinStringToArray(String src) {
        String[] dst = null;
        if (!TextUtils.isEmpty(src)) {
            // the separator contains regex metacharacters, so split on it literally
            dst = src.split(Pattern.quote(PINYIN_SEPARATOR));
        }
        return dst;
    }

    public UserTable() {
        super(UserTable.Contract.NAME);
    }

    /**
     * Returns all users sorted by name with the LOCALIZED collation, which orders text by the
     * device locale.
     */
    public List<User> list(SQLiteDatabase db) {
        Cursor cursor = db.query(Contract.NAME, USER_CURSOR_PARSER.cols(),
                null, null,
                null, null, "name COLLATE LOCALIZED ASC");
        return USER_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * Same ordering as list, limited to rows whose is_contact is 1; the flag is matched through
     * the string argument "1".
     */
    public List<User> listContacts(SQLiteDatabase db) {
        Query query = Query.builder(Contract.COL_IS_CONTACT, "1").build();
        Cursor cursor = db.query(Contract.NAME, USER_CURSOR_PARSER.cols(),
                query.where(), query.args(),
                null, null, "name COLLATE LOCALIZED ASC");
        return USER_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * Builds one placeholder per id so each id is bound as an argument: for [5, 9] the selection
     * is "id IN (?,?)" with args {"5","9"}. Rows come back in database order, not in the order of
     * idList, and ids with no row are left out of the result.
     */
    public List<User> findUsersByUid(SQLiteDatabase db, List<Long> idList) {
        StringBuilder where = new StringBuilder();
        String[] args = new String[idList.size()];

        for (int i = 0; i < idList.size(); i++) {
            if (i != 0) {
                where.append(",");
            }
            where.append("?");
            args[i] = "" + idList.get(i);
        }
        StringBuilder selection = new StringBuilder();
        selection.append(Contract.COL_ID).append(" IN (").append(where.toString()).append(")");

        Cursor cursor = db.query(Contract.NAME, USER_CURSOR_PARSER.cols(),
                selection.toString(), args,
                null, null, null, null);

        return USER_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * Caps the query at one row; id is the primary key, so at most one row can match.
     */
    public User findByUid(SQLiteDatabase db, long uid) {
        Query query = Query.builder(Contract.COL_ID, uid).build();
        Cursor cursor = db.query(Contract.NAME, USER_CURSOR_PARSER.cols(),
                query.where(), query.args(),
                null, null, null, "1");
        return USER_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * Upserts each user without writing is_contact, so an updated row keeps its stored contact
     * flag and a new row gets the column default 0.
     */
    public void saveUsers(SQLiteDatabase db, List<User> userList) {
        ContentValues values = new ContentValues();
        for (User user : userList) {
            toContentValues(user, values);
            if (exist(db, user.id)) {
                Query query = Query.builder(Contract.COL_ID, user.id).build();
                db.update(Contract.NAME, values, query.where(), query.args());
            } else {
                db.insert(Contract.NAME, null, values);
            }
        }
    }

    /**
     * Upserts like saveUsers but also writes is_contact from each user's isContact, as 1 or 0.
     */
    public void saveContacts(SQLiteDatabase db, List<User> userList) {
        ContentValues values = new ContentValues();
        for (User user : userList) {
            toContentValues(user, values, user.isContact);
            if (exist(db, user.id)) {
                Query query = Query.builder(Contract.COL_ID, user.id).build();
                db.update(Contract.NAME, values, query.where(), query.args());
            } else {
                db.insert(Contract.NAME, null, values);
            }
        }
    }

    /**
     * Clears the contact flag with one update per id; the rows stay in place, and an id with no
     * row matches nothing.
     */
    public void removeContacts(SQLiteDatabase db, List<Long> idList) {
        ContentValues values = new ContentValues();
        for (Long id : idList) {
            // Putting the same key on each pass overwrites it, so the values hold only is_contact
            // = 0 and no other column changes.
            values.put(Contract.COL_IS_CONTACT, 0);
            Query query = Query.builder(Contract.COL_ID, id.longValue()).build();
            db.update(Contract.NAME, values, query.where(), query.args());
        }
    }

    /**
     * Checks for a row with this id, projecting only the id column.
     */
    private boolean exist(SQLiteDatabase db, long uid) {
        Query query = Query.builder(Contract.COL_ID, uid).build();
        return exist(db, COLS_ID, query);
    }

    /**
     * Omits is_contact, which is what lets saveUsers keep a stored contact flag; it clears first
     * because the values object is reused across users.
     */
    private void toContentValues(User user, ContentValues values) {
        values.clear();
        values.put(Contract.COL_ID, user.id);
        values.put(Contract.COL_NAME, user.name);
        values.put(Contract.COL_SCREEN_NAME, user.screenName);
        values.put(Contract.COL_NAME_PINYIN, pinyinArrayToString(user.namePinyin));
        values.put(Contract.COL_SCREEN_NAME_PINYIN, pinyinArrayToString(user.screenNamePinyin));
        values.put(Contract.COL_AVATAR_FID, user.avatarFid);
        values.put(Contract.COL_GENDER, user.gender);
        values.put(Contract.COL_ACCESS_TIME, user.accessTime);
    }

    /**
     * Same mapping plus is_contact, stored as 1 for true and 0 for false to match the check in
     * USER_CURSOR_PARSER.
     */
    private void toContentValues(User user, ContentValues values, boolean isContact) {
        values.clear();
        values.put(Contract.COL_ID, user.id);
        values.put(Contract.COL_NAME, user.name);
        values.put(Contract.COL_SCREEN_NAME, user.screenName);
        values.put(Contract.COL_NAME_PINYIN, pinyinArrayToString(user.namePinyin));
        values.put(Contract.COL_SCREEN_NAME_PINYIN, pinyinArrayToString(user.screenNamePinyin));
        values.put(Contract.COL_AVATAR_FID, user.avatarFid);
        values.put(Contract.COL_IS_CONTACT, isContact ? 1 : 0);
        values.put(Contract.COL_GENDER, user.gender);
        values.put(Contract.COL_ACCESS_TIME, user.accessTime);
    }

    static class Contract extends AbsTableContract {
        public static final String NAME = "user";

        public static final String COL_ID = "id";
        public static final String COL_NAME = "name";
        public static final String COL_NAME_PINYIN = "name_pinyin";
        public static final String COL_SCREEN_NAME = "screen_name";
        public static final String COL_SCREEN_NAME_PINYIN = "screen_name_pinyin";
        public static final String COL_AVATAR_FID = "avatar_fid";
        public static final String COL_IS_CONTACT = "is_contact";
        public static final String COL_GENDER = "gender";
        public static final String COL_ACCESS_TIME = "access_time";

        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            // gender, is_contact and access_time are NOT NULL with default 0; that default is what
            // an insert without is_contact stores.
            return new String[] {
                    COL_ID, "INTEGER PRIMARY KEY",
                    COL_NAME, "TEXT",
                    COL_NAME_PINYIN, "TEXT",
                    COL_SCREEN_NAME, "TEXT",
                    COL_SCREEN_NAME_PINYIN, "TEXT",
                    COL_AVATAR_FID, "TEXT",
                    COL_GENDER, "INTEGER NOT NULL DEFAULT " + 0,
                    COL_IS_CONTACT, "INTEGER NOT NULL DEFAULT " + 0,
                    COL_ACCESS_TIME, "INTEGER NOT NULL DEFAULT " + 0,
            };
        }

        @Override
        protected String[] constraints() {
            return null;
        }

        @Override
        protected String[] indexes() {
            return null;
        }
    }
}
