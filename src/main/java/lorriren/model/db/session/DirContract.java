/*
 * Defines the dir table: a required text path and an integer status defaulting to 0, each indexed
 * for the path lookups and status filters in DirTable.
 */
package lorriren.model.db.session;

import solid.db.AbsTableContract;

final class DirContract extends AbsTableContract {
    public static final String NAME = "dir";

    public static final String COL_PATH = "path";
    public static final String COL_STATUS = "status";

    @Override
    public String name() {
        return NAME;
    }

    @Override
    protected String[] cols() {
        return new String[] {
                "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                COL_PATH, "TEXT NOT NULL",
                COL_STATUS, "INTEGER NOT NULL DEFAULT 0"
        };
    }

    @Override
    protected String[] constraints() {
        // There is no unique rule on path, so DirTable checks for an existing row before
        // inserting.
        return null;
    }

    @Override
    protected String[] indexes() {
        return new String[] {COL_PATH, COL_STATUS};
    }
}
