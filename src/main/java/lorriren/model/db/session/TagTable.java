/*
 * Stores Tag records in a SQLite table with id, type, name and display-name columns, and reads
 * them back as Tag objects. Reads project the four columns listed by TAG_CURSOR_PARSER and hand
 * the cursor to it for conversion and closing. Writes go through a private save that fills one
 * ContentValues from the tag, then updates the row with that id if one exists or inserts a new row
 * otherwise. The nested Contract gives the table name and column definitions to the base table
 * classes, and each read or write method takes its open database from the caller.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.data.Tag;
import lorriren.model.util.CursorParser;

import java.util.List;
import java.util.Set;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;

public final class TagTable extends AbsTable {
    /**
     * Projection of the id column alone, used by the existence check that runs before each write.
     */
    private static final String[] COLS_ID = new String[] {Contract.COL_ID};
    /**
     * Converts a cursor row to a Tag by column position, so the order in cols() must match the
     * indexes read in to(): 0 is id, 1 type, 2 name, 3 display name.
     */
    private static final CursorParser<Tag> TAG_CURSOR_PARSER = new CursorParser<Tag>() {
        @Override
        public String[] cols() {
            return new String[] {
                    Contract.COL_ID,
                    Contract.COL_TYPE,
                    Contract.COL_NAME,
                    Contract.COL_DISPLAY_NAME
            };
        }

        @Override
        public Tag to(Cursor cursor) {
            long id = cursor.getLong(0);
            int type = cursor.getInt(1);
            String name = cursor.getString(2);
            String displayName = cursor.getString(3);

            return new Tag(id, type, name, displayName);
        }
    };

    public TagTable() {
        super(Contract.NAME);
    }

    /**
     * Returns every tag row, with no filter and no ordering, collected as a set by the parser,
     * which also closes the cursor.
     */
    public Set<Tag> list(SQLiteDatabase db) {
        Cursor cursor = db.query(
                Contract.NAME, TAG_CURSOR_PARSER.cols(),
                null, null,
                null, null, null
        );
        return TAG_CURSOR_PARSER.parseSetAndCloseCursor(cursor);
    }

    /**
     * Looks up the tag whose id equals tagId, using the where clause and argument built by Query.
     */
    public Tag findById(SQLiteDatabase db, long tagId) {
        Query query = Query.builder(Contract.COL_ID, tagId).build();
        Cursor cursor = db.query(
                Contract.NAME, TAG_CURSOR_PARSER.cols(),
                query.where(), query.args(),
                null, null, null
        );
        return TAG_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    public void save(SQLiteDatabase db, Tag tag) {
        ContentValues values = new ContentValues();
        save(db, tag, values);
    }

    /**
     * Saves each tag in turn while reusing one ContentValues; the clear in toContentValues keeps
     * fields of one tag from leaking into the next.
     */
    public void save(SQLiteDatabase db, List<Tag> tags) {
        ContentValues values = new ContentValues();
        for (Tag tag : tags) {
            save(db, tag, values);
        }
    }

    /**
     * Upsert by id: for a tag with id 7 already stored, the row with id 7 is updated in place;
     * otherwise a row is inserted that carries id 7 itself, because id is written into the values.
     */
    private void save(SQLiteDatabase db, Tag tag, ContentValues values) {
        toContentValues(tag, values);
        if (exist(db, tag.id)) {
            Query query = Query.builder(Contract.COL_ID, tag.id).build();
            db.update(Contract.NAME, values, query.where(), query.args());
        } else {
            db.insert(Contract.NAME, null, values);
        }
    }

    private boolean exist(SQLiteDatabase db, long tagId) {
        Query query = Query.builder(Contract.COL_ID, tagId).build();
        return exist(db, COLS_ID, query);
    }

    /**
     * Clears first because the list overload of save reuses the same ContentValues across tags.
     */
    private void toContentValues(Tag tag, ContentValues values) {
        values.clear();
        values.put(Contract.COL_ID, tag.id);
        values.put(Contract.COL_TYPE, tag.type);
        values.put(Contract.COL_NAME, tag.getName());
        values.put(Contract.COL_DISPLAY_NAME, tag.displayName);
    }

    final static class Contract extends AbsTableContract {
        public static final String NAME = "tag";

        public static final String COL_ID = "id";
        public static final String COL_TYPE = "type";  // tag的类型
        public static final String COL_NAME = "name";
        public static final String COL_DISPLAY_NAME = "display_name";

        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            // Pairs of column name and SQL type: id is INTEGER PRIMARY KEY, and type is NOT NULL
            // with default 0, so a row always has a type value.
            return new String[] {
                    COL_ID, "INTEGER PRIMARY KEY",
                    COL_TYPE, "INTEGER NOT NULL DEFAULT " + 0,
                    COL_NAME, "TEXT",
                    COL_DISPLAY_NAME, "TEXT",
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

    // Part d (the album page): a deleted album's row.
    public void delete(SQLiteDatabase db, long tagId) {
        // Removes the row with this id; an id with no row deletes nothing.
        Query query = Query.builder(Contract.COL_ID, tagId).build();
        db.delete(Contract.NAME, query.where(), query.args());
    }
}
