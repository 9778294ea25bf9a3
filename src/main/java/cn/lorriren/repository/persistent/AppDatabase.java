package cn.lorriren.repository.persistent;

import androidx.room.RoomDatabase;

/**
 * The app-wide database (not per space): which file holds which asset, the backup and download
 * state of each space, and the movie-template upload consent. Room finds AppDatabase_Impl by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract FileAssetDao fileAssetDao();

    public abstract GlobalStateDao globalStateDao();

    public abstract SynoRioStateDao synoRioStateDao();
}
