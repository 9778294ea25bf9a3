/*
 * Builds a MediaDir from a dir row, reading path then status by position, so to() relies on the
 * order in which cols() lists them.
 */
package lorriren.model.db.session;

import android.database.Cursor;

import lorriren.model.data.MediaDir;
import lorriren.model.util.CursorParser;

final class DirCursorParser extends CursorParser<MediaDir> {

    @Override
    public String[] cols() {
        return new String[] {
                DirContract.COL_PATH, DirContract.COL_STATUS
        };
    }

    @Override
    public MediaDir to(Cursor cursor) {
        MediaDir mediaDir = new MediaDir(cursor.getString(0));
        mediaDir.backupStatus = cursor.getInt(1);
        return mediaDir;
    }
}
