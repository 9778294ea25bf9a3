package app.moment.data;

import cn.lorriren.moment.domain.sqldb.MomentTempDatabase;

/**
 * The moment working database as the importer fills it and the templates run over it; a refresh
 * points it at a new database.
 */
public class MomentAssetsRepository {
    public MomentTempDatabase database = MomentTempDatabase.getDatabase();

    /** Runs one statement of a template (a working table made or dropped) on the database. */
    public void execSql(String sql) {
        database.getOpenHelper().getWritableDatabase().execSQL(sql);
    }
}
