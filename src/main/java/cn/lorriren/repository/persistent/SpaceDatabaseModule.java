package cn.lorriren.repository.persistent;

import android.content.Context;

import androidx.room.Room;

import java.util.HashMap;
import java.util.Map;

import app.space.SpaceContext;

/**
 * Opens the database of a space in a file named after the space, brought up to the current
 * version through SpaceDbMigrationHelper's migrations. The factory asks again on every get(), so
 * the module keeps one database a file: every repository of a space then shares one Room
 * instance, and a write through one of them reaches the observers of the others.
 */
public class SpaceDatabaseModule {
    public final Context context;
    private final Map<String, SpaceDatabase> databases = new HashMap<>();

    public SpaceDatabaseModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized SpaceDatabase provideSpaceDatabase(SpaceContext spaceContext) {
        String name = "space_" + spaceContext.getName() + ".db";
        SpaceDatabase database = databases.get(name);
        if (database == null) {
            database = Room.databaseBuilder(context, SpaceDatabase.class, name)
                    .addMigrations(SpaceDbMigrationHelper.INSTANCE.migrations())
                    .build();
            databases.put(name, database);
        }
        return database;
    }
}
