package cn.lorriren.moment.domain.sqldb;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.moment.data.AssetMomentDao;
import app.moment.data.MomentAssetDao;
import lorriren.commonutil.AppContext;

/**
 * The working database of one moment refresh: the local assets and the people on them, which the
 * templates query. It lives in memory; a refresh closes the old one and starts a new one.
 */
public abstract class MomentTempDatabase extends RoomDatabase {
    public static volatile MomentTempDatabase INSTANCE;

    public abstract MomentAssetDao momentAssetDao();

    public abstract AssetMomentDao assetMomentDao();

    public static synchronized MomentTempDatabase getDatabase() {
        if (INSTANCE == null) {
            INSTANCE = Room.inMemoryDatabaseBuilder(AppContext.getContext(), MomentTempDatabase.class).build();
        }
        return INSTANCE;
    }
}
