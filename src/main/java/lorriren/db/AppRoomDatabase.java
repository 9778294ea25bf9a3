/*
 * Holds the app's single Room database, built once when the class is loaded and returned by
 * getInstance, with three DAO accessors that the AppRoomDatabase_Impl subclass implements.
 */
package lorriren.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import lorriren.backup.ItemDao;
import lorriren.backup.TaskDao;
import lorriren.backup.TaskItemJoinDao;
import lorriren.commonutil.AppContext;

public abstract class AppRoomDatabase extends RoomDatabase {
    private static AppRoomDatabase instance;

    static {
        // Needs AppContext.getContext() to be usable at class load; if no migration covers a
        // version change, Room drops and recreates the tables, losing stored rows.
        instance = (AppRoomDatabase) Room.databaseBuilder(AppContext.getContext(), AppRoomDatabase.class, "app_room_db")
                .fallbackToDestructiveMigration()
                .build();
    }

    public static AppRoomDatabase getInstance() {
        return instance;
    }

    public abstract TaskDao taskDao();

    public abstract ItemDao itemDao();

    public abstract TaskItemJoinDao taskItemJoinDao();
}
