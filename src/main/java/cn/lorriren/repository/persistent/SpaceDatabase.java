package cn.lorriren.repository.persistent;

import androidx.room.RoomDatabase;

/**
 * The database of one space (the own library, its private part or a shared space): its assets,
 * their tags, what recognition did to them, the actions waiting to sync and what is kept of them. Room finds SpaceDatabase_Impl by name.
 */
public abstract class SpaceDatabase extends RoomDatabase {
    public abstract AssetCleanReservedDao assetCleanReservedDao();

    public abstract TagDao tagDao();

    public abstract SyncActionDao syncActionDao();

    public abstract CvRecordDao cvRecordDao();
}
