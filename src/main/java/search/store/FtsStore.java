/*
 * Defines the SQLite database that holds the full-text search table, and the helper that creates
 * or rebuilds it. The table is created the first time the database is opened, with the tokenizer
 * chosen by the device's API level.
 */
package search.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import app.util3.Logger2;

public class FtsStore {
    // ICU tokenizer from API 21 on, porter before
    static public final String tokenizer =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "tokenize=icu" : "tokenize=porter";

    static public class FtsOpenHelper extends SQLiteOpenHelper {
        /**
         * On API 21 and above the statement ends with "DOC_ID_STR, tokenize=icu)"; the six columns
         * hold the doc's prime and secondary text, title, type and both id forms.
         */
        static public final String createSql =
                "CREATE VIRTUAL TABLE FTS_TABLE USING fts4 (" +
                        "PRIME_TEXT, " +
                        "SECONDARY_TEXT, " +
                        "DOC_TITLE, " +
                        "DOC_TYPE, " +
                        "DOC_ID_LONG, " +
                        "DOC_ID_STR, " +
                        FtsStore.tokenizer +
                    ")";

        public FtsOpenHelper(Context context) {
            // Schema version 2; if a stored database has a lower version, onUpgrade drops the
            // table along with every indexed row and creates it again.
            super(context, "fts.db", null, 2);
        }

        public SQLiteDatabase database;

        @Override
        public void onCreate(SQLiteDatabase aSQLiteDatabase) {
            database = aSQLiteDatabase;
            database.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.errorMsg("DbTable", "Upgrading database from version " + oldVersion + ""
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS FTS_TABLE");
            onCreate(db);
        }
    }


    final public FtsOpenHelper helper;

    public FtsStore(Context context) {
        helper = new FtsOpenHelper(context);
    }
}
